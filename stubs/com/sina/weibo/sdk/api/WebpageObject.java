/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): web page content of a share message.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
