/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): text content of a share message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
