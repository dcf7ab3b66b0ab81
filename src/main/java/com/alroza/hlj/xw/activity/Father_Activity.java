package com.alroza.hlj.xw.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.pic_news.Father_FragmentActivity;

/**
 * Base of the screens with the shared title bar (@layout/title_bar): the buttons of
 * Father_FragmentActivity, and the bar's icons and title for the subclasses to set.
 */
public class Father_Activity extends Father_FragmentActivity {

	public ImageView iv_zuo, iv_top_title, iv_you;
	public TextView tv_top_title;

	/**
	 * Must be called after setContentView, with a layout including the title bar. Setup closes
	 * this screen and search opens SearchActivity.
	 */
	@Override
	public void init_f() {
		super.init_f();
		iv_zuo = (ImageView) findViewById(R.id.iv_zuo);
		iv_top_title = (ImageView) findViewById(R.id.iv_top_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_you = (ImageView) findViewById(R.id.iv_you);
	}
}
