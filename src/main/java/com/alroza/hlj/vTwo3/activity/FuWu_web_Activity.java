package com.alroza.hlj.vTwo3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;

/**
 * 服务页面: shows extra "url" in a WebView under the title from extra "name".
 */
public class FuWu_web_Activity extends Father_Activity {
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init_f();
        Intent intent = getIntent();
        iv_top_title.setVisibility(View.GONE);
        tv_top_title.setText(intent.getStringExtra("name"));
        tv_top_title.setVisibility(View.VISIBLE);
        iv_zuo.setImageResource(R.mipmap.back);
        iv_you.setVisibility(View.GONE);
        ll_search.setVisibility(View.GONE);

        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 链接在本页打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
