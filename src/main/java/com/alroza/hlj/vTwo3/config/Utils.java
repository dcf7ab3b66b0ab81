/*
 * Static helpers that test whether the active network is Wi-Fi or mobile, and throttle clicks with
 * one timestamp shared by all callers.
 */
package com.alroza.hlj.vTwo3.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与防重复点击
 */
public class Utils {

    private static long lastClickTime;

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no active network, it is not connected, or its type differs, e.g.
        // with Wi-Fi active isMobileConnected returns false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    /**
     * 500 毫秒内再次点击返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call updates the timestamp, fast ones included, so taps 400 ms apart return false
        // once and then true each time after that.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
