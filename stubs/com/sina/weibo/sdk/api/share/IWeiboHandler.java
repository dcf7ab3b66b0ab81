/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): holder of the response callback.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
