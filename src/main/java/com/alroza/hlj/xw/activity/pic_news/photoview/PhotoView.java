package com.alroza.hlj.xw.activity.pic_news.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of one pager page (picture_iv_item); a plain ImageView.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
