/*
 * Shares a web link to WeChat through its open SDK. init() creates and registers the API object.
 * run() then builds a webpage message from a WeiXin_Entity, attaches a thumbnail decoded from a
 * drawable resource, and sends it to the scene chosen by an int code.
 */
package com.alroza.hlj.xw.fx.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：把一个网页链接发到会话、朋友圈或收藏。
 */
public class WeiXin_ {

	public static final String APP_ID = "YOUR_WX_APP_ID";

	private Activity activity;
	/**
	 * Null until init() runs; run() sends every request through it.
	 */
	private IWXAPI api;

	public WeiXin_(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 注册到微信
	 */
	public void init() {
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * scene is the share screens' code, turned into SendMessageToWX.Req.scene: 1 = a friend
	 * (WXSceneSession), 0 = moments (WXSceneTimeline), 2 = favorites (WXSceneFavorite). Call init() first.
	 */
	public void run(int scene, WeiXin_Entity entity) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = entity.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = entity.getTitle();
		msg.description = entity.getDescription();
		// decodeResource returns null when the id does not decode to a bitmap, and then the
		// message goes out without a thumbnail.
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), entity.getR_pic());
		if (bmp != null) {
			// 缩略图要小（不超过32K）
			msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond suffix makes the transaction string differ between sends made at
		// different times.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any code other than 1 or 0, for example 2 or 5, falls through to favorites.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession
				: scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneFavorite;
		api.sendReq(req);
	}
}
