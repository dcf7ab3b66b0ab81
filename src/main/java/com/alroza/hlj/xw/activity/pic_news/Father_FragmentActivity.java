/*
 * Base activity whose init_f finds two header containers in the subclass's content view: the
 * iv_setup one closes the activity and the iv_search one opens SearchActivity. A subclass must
 * call setContentView before init_f, or findViewById returns null and setting the listeners fails.
 */
package com.alroza.hlj.xw.activity.pic_news;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.SearchActivity;

public class Father_FragmentActivity extends FragmentActivity {

	public LinearLayout ll_setup, ll_search;

	public void init_f() {
		ll_setup = (LinearLayout) findViewById(R.id.iv_setup);
		ll_search = (LinearLayout) findViewById(R.id.iv_search);
		ll_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Father_FragmentActivity.this,
						SearchActivity.class);
				Father_FragmentActivity.this.startActivity(intent);
			}
		});
	}
}
