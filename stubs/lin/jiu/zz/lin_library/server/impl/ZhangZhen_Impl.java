/*
 * Replacement for the unpublished lin_library HTTP/JSON helper (lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl):
 * HttpURLConnection GET/POST, org.json parsing, network state and screen size. Written from this app's callers.
 */
package lin.jiu.zz.lin_library.server.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lin.jiu.zz.lin_library.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhangZhen_Impl implements ZhangZhen_ {

    private static final String TAG = "ZhangZhen_";
    private static final int TIMEOUT = 10 * 1000;

    @Override
    public String sugar_HttpGet(String url) {
        return request(url, null);
    }

    @Override
    public String sugar_HttpPost(String url, Map<String, ?> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    Object v = e.getValue();
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "POST " + url + ": " + e);
            return null;
        }
        return request(url, body.toString());
    }

    /** body == null 时 GET，否则 POST 表单 */
    private String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body == null) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                Log.w(TAG, url + " -> HTTP " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws JSONException {
        if (json == null) {
            throw new JSONException("no JSON text");
        }
        callback.sugar_getJSON(new JSONObject(json));
    }

    @Override
    public int sugar_getAPNType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return sugar_getAPNType(context) != -1;
    }

    @Override
    public int[] sugar_get_width_height(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    @Override
    public HttpsURLConnection downFileConnection2(String url) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        if (!(conn instanceof HttpsURLConnection)) {
            throw new IOException("not an https url: " + url);
        }
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return (HttpsURLConnection) conn;
    }
}
