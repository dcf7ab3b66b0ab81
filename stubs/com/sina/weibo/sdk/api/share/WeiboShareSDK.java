/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): creates the share API. The API it returns answers as if the
 * Weibo app were not installed (registerApp and sendRequest return false, no response ever comes back)
 * and records the last request in {@link #lastRequest}.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    /** 最近一次 sendRequest 收到的请求（stand-in 专用，供测试读取） */
    public static SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                lastRequest = request;
                return false;
            }
        };
    }
}
