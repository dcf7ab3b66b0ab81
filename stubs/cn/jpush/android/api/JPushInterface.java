/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (the SDK is not served by any
 * registry and its push service is not here). It only records whether the app asked to stop pushes.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    /** 记录的推送状态（stand-in 专用，供测试读取） */
    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_STOPPED, stopped).apply();
    }
}
