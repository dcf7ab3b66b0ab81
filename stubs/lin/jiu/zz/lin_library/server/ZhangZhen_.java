/*
 * Replacement for the unpublished lin_library HTTP/JSON helper interface (lin.jiu.zz.lin_library.server.ZhangZhen_).
 * Written from this app's callers; ZhangZhen_Impl does the work.
 */
package lin.jiu.zz.lin_library.server;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public interface ZhangZhen_ {

    /** GET url, UTF-8 正文；非 2xx 或网络异常返回 null */
    String sugar_HttpGet(String url);

    /** POST 表单（application/x-www-form-urlencoded），UTF-8 正文；非 2xx 或网络异常返回 null */
    String sugar_HttpPost(String url, Map<String, ?> params);

    /** 把 JSON 文本解析成根对象交给 callback；文本为 null 或不是 JSON 对象时抛 JSONException */
    void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws JSONException;

    /** 网络类型（ConnectivityManager.TYPE_*），无连接返回 -1 */
    int sugar_getAPNType(Context context);

    boolean isNetworkAvailable(Context context);

    /** 屏幕 {宽, 高}，单位 px */
    int[] sugar_get_width_height(Context context);

    /** 打开（未连接的）https 下载连接 */
    HttpsURLConnection downFileConnection2(String url) throws IOException;

    interface sugar_JsonCallback {
        void sugar_getJSON(JSONObject json) throws JSONException;
    }
}
