package com.alroza.hlj.xw.activity.pic_news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;
import com.alroza.hlj.xw.changyan.AppLoginActivity;
import com.alroza.hlj.xw.config.new_config;

public class pic_news_pl extends Father_Activity {

	private CyanSdk cyanSdk;
	
    private String _id ;
    private String url;
    private String name;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pic_news_pl);
	    
		// iv_zuo and ll_search are used right after this, so it has to run after setContentView
		// and before them.
		init_f();
		iv_zuo.setImageResource(R.mipmap.back);
		ll_search.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		this._id = intent.getStringExtra("_id");
		this.name = intent.getStringExtra("name");
		this.url = intent.getStringExtra("url");
		
		// initCyanSdk registers the SDK and sets cyanSdk, which addCommentToolbar needs, so this order is required.
		initCyanSdk() ;
		
		addCommentToolbar() ;
		
	}

	/**
	 * 设置SDK的各项属性，完成注册
	 */
	private void initCyanSdk() {
		// 1.实例化Config类，并设置属性
		Config config = new Config();
		config.ui.toolbar_bg = Color.WHITE;
		config.comment.showScore = true;
		config.comment.uploadFiles = true;
		config.comment.anonymous_token = "YOUR_CYAN_ANONYMOUS_TOKEN";
		config.comment.useFace = false;
		// 添加登录登出sso按钮的图标
		config.login.SSO_Assets_ICon = "ico31.png";

		// 2.设置自定义登录界面
		config.login.SSOLogin = true;
		config.login.loginActivityClass =  AppLoginActivity.class;
		
		// 3.通过appid 和 appkey 注册获得CyanSdk 的接口类
		try {
			CyanSdk.register(
					this,
					"YOUR_CYAN_APP_ID",
					"YOUR_CYAN_APP_KEY",
					new_config.FuWu, config);
			
		} catch (CyanException e) {
			// A failed registration is only logged, and getInstance is still called afterwards.
			e.printStackTrace();
		}
		
		cyanSdk = CyanSdk.getInstance(this);

	}
	
	/**
	 * 添加评论框
	 */
	private void addCommentToolbar() {
		// The topic is the news item the screen was opened for: its id, title and link from the intent.
		cyanSdk.addCommentToolbar(this, _id, name, url);
	}
	
	

}
