/*
 * Article screen: it loads new_config.ROOTURLH5 plus the _id extra in a JavaScript-enabled WebView
 * and offers sharing from a bottom popup. WeChat, Weibo, QQ and Qzone shares all use the title,
 * summary and ROOTURLH5_fx link set in init(). The popup buttons call itemsOnClick, which
 * dismisses the popup and dispatches on the view id. Weibo replies come back through onNewIntent
 * and are shown as toasts by onResponse.
 */
package com.alroza.hlj.xw.activity.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.fx.Constants_FX;
import com.alroza.hlj.xw.fx.SelectPicPopupWindow;
import com.alroza.hlj.xw.fx.weixin.WeiXin_;
import com.alroza.hlj.xw.fx.weixin.WeiXin_Entity;

import java.util.ArrayList;

/**
 * 文章页：打开新闻的H5页面（new_config.ROOTURLH5 + _id），可分享。
 * Extras: _id, name (title), summary (channelid is sent too but not needed here).
 */
public class Html_Activity extends Father_Activity implements IWeiboHandler.Response {

	private WebView html_web;
	private TextView html_fx;

	/**
	 * A new popup is made on each share tap; itemsOnClick dismisses the last one shown.
	 */
	public SelectPicPopupWindow menuWindow;
	private WeiXin_ weiXin_;
	private Tencent mTencent;
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * The launcher icon is the WeChat thumbnail and the Weibo image, while QQ and Qzone use
	 * new_config.logo_url instead.
	 */
	private int pic_fx = R.mipmap.ic_launcher;

	/**
	 * Package-private, so code in this package can read it once init() has run.
	 */
	String _id;
	// 分享标题+摘要+url
	private String wb_title = "";
	/**
	 * Overwritten in init(). Only the summary goes back to empty when its extra is missing; a
	 * missing name extra leaves wb_title null.
	 */
	private String wb_zhaiyao = "";
	private String wb_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		init_f();
		// Subclasses override init() and may rebind ll_setup there, so nothing follows it.
		init();
	}

	/**
	 * Does all the setup, so an override that skips super.init() leaves the WebView and the share
	 * clients unset.
	 */
	public void init() {
		Intent intent = getIntent();
		_id = intent.getStringExtra("_id");
		wb_title = intent.getStringExtra("name");
		wb_zhaiyao = intent.getStringExtra("summary");
		// Push links carry no summary.
		if (wb_zhaiyao == null) {
			wb_zhaiyao = "";
		}
		// The shared link is built from ROOTURLH5_fx, while the page shown below is built from
		// ROOTURLH5.
		wb_url = new_config.ROOTURLH5_fx + _id;

		iv_zuo.setImageResource(R.mipmap.back);
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setText(wb_title);
		tv_top_title.setVisibility(View.VISIBLE);

		weiXin_ = new WeiXin_(this);
		weiXin_.init();
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Registered straight after creation, before the share menu can send any request.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants_FX.wb_APP_KEY);
		mWeiboShareAPI.registerApp();

		html_web = (WebView) findViewById(R.id.html_web);
		WebSettings webSettings = html_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 链接在本页打开，不跳到系统浏览器
		html_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, whatever its scheme, is loaded in this WebView; returning true stops
				// the default handling.
				view.loadUrl(url);
				return true;
			}
		});
		html_web.loadUrl(new_config.ROOTURLH5 + _id);

		html_fx = (TextView) findViewById(R.id.html_fx);
		html_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow = new SelectPicPopupWindow(Html_Activity.this, itemsOnClick);
				// activity_html must contain R.id.main, which anchors the popup at the bottom
				// centre.
				menuWindow.showAtLocation(findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissed first, so the popup closes whatever button was hit, including ids no case
			// handles.
			menuWindow.dismiss();
			switch (v.getId()) {
				// 微信好友
				case R.id.fx_ll_01:
					// The first argument to run picks the WeChat target as the case labels show: 1
					// friend, 0 moments, 2 favourites.
					weiXin_.run(1, weixin());
					break;
				// 朋友圈
				case R.id.fx_ll_02:
					weiXin_.run(0, weixin());
					break;
				// 微信收藏
				case R.id.fx_ll_03:
					weiXin_.run(2, weixin());
					break;
				// 新浪微博
				case R.id.fx_ll_04:
					sendMessage();
					break;
				// QQ好友
				case R.id.fx_22_01:
					Bundle params1 = new Bundle();
					params1.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
					params1.putString(QQShare.SHARE_TO_QQ_TITLE, wb_title);
					params1.putString(QQShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);
					params1.putString(QQShare.SHARE_TO_QQ_TARGET_URL, wb_url);
					// QQ gets the image as a URL, not as the local icon.
					params1.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, new_config.logo_url);
					params1.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黑龙江网");
					params1.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
					mTencent.shareToQQ(Html_Activity.this, params1, new BaseUiListener());
					break;
				// QQ空间
				case R.id.fx_22_03:
					Bundle params2 = new Bundle();
					params2.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
							QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
					params2.putString(QzoneShare.SHARE_TO_QQ_TITLE, wb_title);
					params2.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);
					params2.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, wb_url);
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(new_config.logo_url);
					// Qzone takes a list of image URLs; here it holds one entry.
					params2.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
					mTencent.shareToQzone(Html_Activity.this, params2, new BaseUiListener());
					break;
				default:
					break;
			}
		}
	};

	private WeiXin_Entity weixin() {
		WeiXin_Entity e = new WeiXin_Entity();
		e.setTitle(wb_title);
		e.setUrl(wb_url);
		e.setDescription(wb_zhaiyao);
		e.setR_pic(pic_fx);
		return e;
	}

	/**
	 * 微博分享
	 */
	private void sendMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// One decoded bitmap serves as both the attached image and the page thumbnail.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic_fx);
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		weiboMessage.imageObject = imageObject;

		WebpageObject mediaObject = new WebpageObject();
		// Each share gets a new GUID to identify its web page object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = wb_title;
		mediaObject.description = wb_zhaiyao;
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = wb_url;
		mediaObject.defaultText = "黑龙江网";
		weiboMessage.mediaObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// A millisecond timestamp is the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * Every callback is empty, so QQ and Qzone results show the user nothing here.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// After super, the Weibo reply carried in the new Intent goes to handleWeiboResponse,
		// which reports it to onResponse on this activity.
		super.onNewIntent(intent);
		// 接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Only success and cancel show a toast; other codes and a null response are ignored.
			switch (baseResp.errCode) {
				case WBConstants.ErrorCode.ERR_OK:
					Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
					break;
				case WBConstants.ErrorCode.ERR_CANCEL:
					Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
					break;
			}
		}
	}
}
