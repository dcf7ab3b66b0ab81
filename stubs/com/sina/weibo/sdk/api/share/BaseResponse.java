/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): the result the Weibo app sends back.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** WBConstants.ErrorCode */
    public int errCode;
}
