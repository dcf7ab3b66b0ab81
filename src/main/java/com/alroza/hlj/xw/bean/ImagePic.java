/*
 * Wraps one Picasso request in a static call; Picasso takes its context from the target view, and
 * centerInside only works after resize, so those two calls must stay together.
 */
package com.alroza.hlj.xw.bean;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 网络图片加载（Picasso）
 */
public class ImagePic {

    /**
     * 加载 url 到 imageView，加载中/失败显示对应资源，解码不超过 width x height（保持比例）
     */
    public static void loadImage(String url, ImageView imageView, int loadingRes, int errorRes, int width, int height) {
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(loadingRes)
                .error(errorRes)
                .resize(width, height)
                .centerInside()
                .into(imageView);
    }
}
