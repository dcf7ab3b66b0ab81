/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): the share API.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** 处理微博客户端返回的 intent，是分享结果时交给 handler */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** 唤起微博客户端分享；客户端未安装时返回 false */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
