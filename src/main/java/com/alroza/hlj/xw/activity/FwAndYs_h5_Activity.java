package com.alroza.hlj.xw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alroza.hlj.xw.R;

/**
 * 服务协议 / 隐私政策: shows extra "url" in a WebView under the title from extra "type".
 */
public class FwAndYs_h5_Activity extends Father_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		init_f();
		Intent intent = getIntent();
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText(intent.getStringExtra(titleKey()));
		tv_top_title.setVisibility(View.VISIBLE);
		iv_zuo.setImageResource(R.mipmap.back);
		iv_you.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);

		WebView web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(intent.getStringExtra("url"));
	}

	/** The extra that holds the page title. */
	protected String titleKey() {
		return "type";
	}
}
