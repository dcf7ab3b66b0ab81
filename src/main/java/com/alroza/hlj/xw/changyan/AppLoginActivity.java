/*
 * A login screen built on Father_Activity's shared top bar: after setting the layout and calling
 * init_f(), it turns the bar into a plain 登录 text title with a back arrow and hides the title
 * image, right icon and search box.
 */
package com.alroza.hlj.xw.changyan;

import android.os.Bundle;
import android.view.View;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;

/**
 * 评论登录页：the login screen the comment SDK opens (pic_news_pl sets it as loginActivityClass).
 */
public class AppLoginActivity extends Father_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_login);
		init_f();
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText("登录");
		tv_top_title.setVisibility(View.VISIBLE);
		iv_zuo.setImageResource(R.mipmap.back);
		iv_you.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
	}
}
