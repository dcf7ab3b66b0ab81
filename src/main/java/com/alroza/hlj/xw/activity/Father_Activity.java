package com.alroza.hlj.xw.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.hlj.xw.R;

/**
 * Base of the screens with the shared title bar (@layout/title_bar).
 */
public class Father_Activity extends Activity {

	public LinearLayout ll_setup, ll_search;
	public ImageView iv_zuo, iv_top_title, iv_you;
	public TextView tv_top_title;

	/**
	 * Must be called after setContentView, with a layout including the title bar. Setup closes
	 * this screen and search opens SearchActivity.
	 */
	public void init_f() {
		ll_setup = (LinearLayout) findViewById(R.id.iv_setup);
		ll_search = (LinearLayout) findViewById(R.id.iv_search);
		iv_zuo = (ImageView) findViewById(R.id.iv_zuo);
		iv_top_title = (ImageView) findViewById(R.id.iv_top_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_you = (ImageView) findViewById(R.id.iv_you);
		ll_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Father_Activity.this,
						SearchActivity.class);
				Father_Activity.this.startActivity(intent);
			}
		});
	}
}
