/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): a share message (image + web page).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
