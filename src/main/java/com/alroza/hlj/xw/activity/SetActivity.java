/*
 * Settings page whose two rows each open FwAndYs_h5_Activity, one for the service agreement page
 * and one for the privacy policy page.
 */
package com.alroza.hlj.xw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alroza.hlj.xw.R;

public class SetActivity extends Father_Activity {
	private LinearLayout fuwuLL,yinsiLL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		init_f();
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText("设置");
		tv_top_title.setVisibility(View.VISIBLE);
		iv_zuo.setImageResource(R.mipmap.back);
		iv_you.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
		init();
	}
	/**
	 * Both rows use the same helper and differ only in title and address.
	 */
	private void init() {
		fuwuLL=(LinearLayout)findViewById(R.id.fuwuLL);
		fuwuLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tiaozhuan("服务协议","http://m.news-portal.example/fuwuxieyi/");
			}
		});
		yinsiLL=(LinearLayout)findViewById(R.id.yinsiLL);
		yinsiLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tiaozhuan("隐私政策","http://m.news-portal.example/yinsizhengce/");
			}
		});
	}
	/**
	 * The heading text is sent in the "type" extra, not as a type code, with the page address in
	 * "url".
	 */
	private void tiaozhuan(String title,String url) {
		Intent intent=new Intent();
		intent.setClass(this, FwAndYs_h5_Activity.class);
		intent.putExtra("type",title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

}
