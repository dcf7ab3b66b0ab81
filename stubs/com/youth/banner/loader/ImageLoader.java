/*
 * Stand-in for com.youth.banner.loader.ImageLoader (banner library, not served by any registry):
 * the app's subclasses load each banner image into the ImageView the Banner gives them.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** path 是 setImages 列表中的一项 */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
