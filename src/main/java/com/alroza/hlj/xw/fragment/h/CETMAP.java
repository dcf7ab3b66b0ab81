package com.alroza.hlj.xw.fragment.h;

import com.alroza.kernel.tool.Adaptive_value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 带参数的 GET 请求
 */
public class CETMAP {

    /**
     * GET url?params（参数 URL 编码），返回 UTF-8 正文；非 2xx 或网络异常返回 null
     */
    public static String sugar_HttpGetMap(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Adaptive_value.getMap_get(url, params)).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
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
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
