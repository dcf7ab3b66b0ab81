/*
 * Settings screen with three controls: the about row opens AboutUsActivity, the version row starts
 * an update check through Set_GX, and a toggle turns JPush message delivery off or on for the
 * application context. After init_f() and the header changes, init() finds each view and attaches
 * its listener.
 */
package com.alroza.hlj.xw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.shengji.Set_GX;

import lin.jiu.zz.lin_library.tool.zSugar;

public class SetupActivity extends Father_Activity {
	private RelativeLayout rl_about_us;
	private RelativeLayout rl_version;
	private FrameLayout start_imageView1;
	private ToggleButton tb_open_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		init_f();
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText("设置");
		tv_top_title.setVisibility(View.VISIBLE);
		iv_zuo.setImageResource(R.mipmap.back);
		iv_you.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
		init();
	}

	private void init() {
		// This view is looked up before the listeners are attached because the version row hands
		// it to Set_GX on each tap.
		start_imageView1 = (FrameLayout) findViewById(R.id.start_imageView1);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		rl_about_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetupActivity.this,
						AboutUsActivity.class);
				startActivity(intent);
			}
		});
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		rl_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new Set_GX that gets this activity, start_imageView1 and the
				// mobile endpoint, then calls checkUpdate().
				new Set_GX(SetupActivity.this, start_imageView1,
						new_config.URL + new_config.mobile).checkUpdate();
			}
		});
		tb_open_close = (ToggleButton) findViewById(R.id.tb_open_close);
		tb_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means push is off: checking stops JPush and unchecking resumes it, each
				// with a toast. Nothing here reads JPush's current state, so the switch starts as
				// the layout sets it.
				if (isChecked) {
					JPushInterface.stopPush(getApplicationContext());
					zSugar.toast(SetupActivity.this, "已拒绝接收推送消息");

				} else {
					JPushInterface.resumePush(getApplicationContext());
					zSugar.toast(SetupActivity.this, "接收推送消息");
				}
			}
		});
	}
}
