/*
 * Builds a GET URL by appending URL-encoded pairs after the right joiner.
 */
package com.alroza.kernel.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 地址拼接
 */
public class Adaptive_value {

    /**
     * url 加上 URL 编码后的参数：url?k=v&k2=v2（url 已带查询串时用 &）
     */
    public static String getMap_get(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For example, "a/list" becomes "a/list?k=v" and "a/list?x=1" becomes "a/list?x=1&k=v",
        // while a URL already ending in ? or & gets no extra joiner.
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // A null value yields "k=", and URLEncoder turns spaces into +; pairs follow the map's
            // iteration order.
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
