/*
 * Shows a fixed about page. The shared title bar gets a text title, a back icon and no right icon
 * or search, and the text that User_date fetches then fills the one TextView.
 */
package com.alroza.hlj.xw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.config.User_date;

/**
 * 关于我们: shows the text the portal returns (User_date.getAboutUs, Entity_ message).
 */
public class AboutUsActivity extends Father_Activity {
	private TextView tv_about_us;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// iv_top_title and the other title-bar fields are null until this runs.
		init_f();
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText("关于我们");
		tv_top_title.setVisibility(View.VISIBLE);
		iv_zuo.setImageResource(R.mipmap.back);
		iv_you.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);

		// The text stays as it is in the layout until ok() delivers the message.
		new User_date(this).getAboutUs(new User_date.aboutus_info() {
			@Override
			public void ok(Entity_ entityDJ) {
				tv_about_us.setText(entityDJ.getMessage());
			}
		});
	}
}
