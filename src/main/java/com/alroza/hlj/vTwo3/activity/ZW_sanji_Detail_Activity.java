/*
 * Shows one news article in an embedded WebView and lets the reader share it to WeChat, Weibo, QQ
 * or Qzone. onCreate reads the article extras from the launching Intent and derives the share
 * fields (wb_*) and the page address (h5_url). initView wires the header buttons and loads the
 * page, and data then sets up the WebView. The share button opens a popup whose taps go to
 * itemsOnClick, which builds the payload for the chosen target. A Weibo result comes back through
 * onNewIntent and then onResponse, while QQ and Qzone results go to BaseUiListener.
 */
package com.alroza.hlj.vTwo3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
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

//咨询第三级页面
public class ZW_sanji_Detail_Activity extends Father_Activity implements
        IWeiboHandler.Response {

    private ImageView iv_fx;
    private LinearLayout ll_back;
    private TextView tv_name;
    private WebView fuwu_web;

    /**
     * Supplies the id that is appended to both the share link and the page address in onCreate.
     */
    private String article_id = "";
    private String article_biaoti = "";
    private String article_Title = "";
    private String article_Source = "";

    Intent intent;
    // 第三方分享平台
    public SelectPicPopupWindow menuWindow;
    private WeiXin_ weiXin_;
    private LinearLayout ll_jiazai;
    // 图片
    private int pic_fx = R.mipmap.ic_launcher;
    // 微博 API 实例
    private IWeiboShareAPI mWeiboShareAPI = null;

    // 分享标题+摘要+url+图片+文本
    private String wb_title = "";
    /**
     * The wb_* fields are filled once in onCreate and read by every share target, not only Weibo.
     */
    private String wb_zhaiyao = "";
    private String wb_url = "";
    /**
     * Stays empty until the Weibo option sets it, so the QQ share reads whatever value an earlier
     * tap left here.
     */
    private String wb_text = "";
    // 打开h5
    private String h5_url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanjidetail);

        /**
         * 微信分享
         */
        weiXin_ = new WeiXin_(this);
        weiXin_.init();

        /**
         * 腾讯QQ分享API
         */
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());

        // 创建微博 API 接口对象
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
                Constants_FX.wb_APP_KEY);
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        // All four extras are read as strings, and the source is compared with equals right after,
        // so the caller must supply article_Source.
        intent = getIntent();
        article_id = intent.getStringExtra("article_id");
        article_biaoti = intent.getStringExtra("article_biaoti");

        article_Title = intent.getStringExtra("article_Title");
        article_Source = intent.getStringExtra("article_Source");

        // 微博标题
        wb_title = article_Title;
        // 微博摘要
        if (article_Source.equals("")) {
            wb_zhaiyao = "";
        } else {
            // An empty source gives an empty summary; otherwise the label is prefixed, so source
            // "X" gives "来源：X".
            wb_zhaiyao = "来源：" + article_Source;
        }
        // 微博外链 分享出去的URL
        wb_url = new_config.zwnews + article_id;
        // The share link (wb_url) and the page shown in the WebView (h5_url) use different bases
        // with the same id; for example, id "123" is appended to each base.
        h5_url = new_config.ZW_fx_URL + article_id;
        // initView must run first because data reads fuwu_web, which initView assigns.
        initView();
        data();
    }

    private void initView() {
        iv_fx = (ImageView) findViewById(R.id.iv_fx);
        iv_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and kept in menuWindow so itemsOnClick can
                // dismiss it.
                menuWindow = new SelectPicPopupWindow(
                        ZW_sanji_Detail_Activity.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZW_sanji_Detail_Activity.this.finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        fuwu_web = (WebView) findViewById(R.id.fuwu_web);
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);

        tv_name.setText(article_biaoti);
        // Loads h5_url, not the share link wb_url.
        fuwu_web.loadUrl(h5_url);
        fuwu_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading overlay is hidden only when progress reaches exactly 100, so it
                // stays up while the page is loading.
                if (newProgress == 100) {
                    ll_jiazai.setVisibility(View.GONE);
                }
            }

        });
    }

    private void data() {
        // Runs after initView, so fuwu_web is already set.
        WebSettings webSettings = fuwu_web.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        // 设置支持多窗体
        webSettings.setSupportMultipleWindows(true);
        // 设置开启本地DOM存储
        webSettings.setDomStorageEnabled(true);

        // 5.0+特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 自定义的WebViewClient，在打开超链接时不跳转到系统浏览器
        fuwu_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true, so navigation stays
                // in-app and adds to the history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }

        });
    }

    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // menuWindow is always set here, because these taps come from the popup that the share
            // button creates.
            menuWindow.dismiss();
            switch (v.getId()) {
                // 分享给微信好友
                case R.id.fx_ll_01:
                    WeiXin_Entity e1 = new WeiXin_Entity();
                    e1.setTitle(wb_title);
                    e1.setUrl(wb_url);
                    e1.setDescription(wb_zhaiyao);
                    e1.setR_pic(pic_fx);
                    // Friends, Moments and favourites send the same payload and differ only in the
                    // first argument to run (1, 0 and 2 here).
                    weiXin_.run(1, e1);
                    break;
                // 分享到朋友圈
                case R.id.fx_ll_02:
                    WeiXin_Entity e2 = new WeiXin_Entity();
                    e2.setTitle(wb_title);
                    e2.setUrl(wb_url);
                    e2.setDescription(wb_zhaiyao);
                    e2.setR_pic(pic_fx);
                    weiXin_.run(0, e2);
                    break;
                // 分享到收藏
                case R.id.fx_ll_03:
                    WeiXin_Entity e3 = new WeiXin_Entity();
                    e3.setTitle(wb_title);
                    e3.setUrl(wb_url);
                    e3.setDescription(wb_zhaiyao);
                    e3.setR_pic(pic_fx);
                    weiXin_.run(2, e3);
                    break;
                // 新浪微博
                case R.id.fx_ll_04:
                    // Must be set before sendMessage, because getWebpageObj reads wb_text as the
                    // card's default text.
                    wb_text = "黑龙江网";
                    sendMessage();
                    break;
                // QQ好友
                case R.id.fx_22_01:
                    Bundle params1 = new Bundle();
                    params1.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                            QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    params1.putString(QQShare.SHARE_TO_QQ_TITLE, wb_title);// 标题
                    params1.putString(QQShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);// 摘要
                    params1.putString(QQShare.SHARE_TO_QQ_TARGET_URL, wb_url);// 内容地址
                    params1.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
                            new_config.logo_url);// 网络图片地址
                    // wb_text is still empty here unless the Weibo option was tapped earlier in
                    // this activity.
                    params1.putString(QQShare.SHARE_TO_QQ_APP_NAME, wb_text);// 应用名称
                    params1.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
                    mTencent.shareToQQ(ZW_sanji_Detail_Activity.this, params1,
                            new BaseUiListener());

                    break;
                // 空间
                case R.id.fx_22_03:
                    final Bundle params2 = new Bundle();
                    params2.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                            QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
                    params2.putString(QzoneShare.SHARE_TO_QQ_TITLE, wb_title);// 标题
                    params2.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);// 摘要
                    params2.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, wb_url);// 内容地址
                    // Qzone takes a list of image URLs, so the single logo URL is wrapped in a
                    // one-element list.
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(new_config.logo_url);
                    params2.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
                            imageUrls);
                    mTencent.shareToQzone(ZW_sanji_Detail_Activity.this, params2,
                            new BaseUiListener());
                    break;


                default:
                    break;
            }
        }

    };
    /**
     * 微博分享
     */
    private void sendMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 用户可以分享文本、图片、网页、音乐、视频中的一种
        TextObject textObject = new TextObject();
        // Title and summary are joined by two spaces; for example, title "A" and source "B" give
        // "A  来源：B".
        textObject.text = wb_title + "  " + wb_zhaiyao;
        // The launcher icon resource is decoded here and again in getWebpageObj, once for the
        // image and once for the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic_fx);
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        // 设置媒体消息,支持以下类型：
        // WebpageObject、VideoSourceObject、MusicSourceObject、VoiceSourceObject
        weiboMessage.imageObject = imageObject;

        weiboMessage.mediaObject = getWebpageObj();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * Builds the link card that Weibo shows. It gets a fresh GUID on each call, uses the same
     * title text as sendMessage, and points actionUrl at the share link.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = wb_title + "  " + wb_zhaiyao;
        mediaObject.description = wb_zhaiyao;
        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), pic_fx);
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = wb_url;
        mediaObject.defaultText = wb_text;
        return mediaObject;
    }

    /**
     * Assigned in onCreate and used by both the QQ and the Qzone branches of itemsOnClick.
     */
    Tencent mTencent;

    /**
     * Every callback is empty, so QQ and Qzone results give the user no feedback, unlike the Weibo
     * toasts in onResponse.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {

        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passing this as the handler makes the Weibo SDK deliver its parsed result to onResponse
        // below.
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    // 接收微博客户端返回的分享结果
    public void onResponse(BaseResponse baseResp) {

        // A null response, or any error code other than success and cancel, shows nothing.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    Toast.makeText(ZW_sanji_Detail_Activity.this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    Toast.makeText(ZW_sanji_Detail_Activity.this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; when there is none, it closes the
        // activity, and either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fuwu_web.canGoBack()) {
                fuwu_web.goBack();
                return true;
            } else
                finish();
            return true;
        }
        // Other keys return false without calling super, so the base class never sees them.
        return false;
    }
}
