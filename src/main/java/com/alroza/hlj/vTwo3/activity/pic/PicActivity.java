/*
 * Shows one picture gallery in a pager and lets the user comment on it or share it. onCreate reads
 * the gallery id, channel, title and summary from the Intent and sets up the WeChat (WeiXin_),
 * Weibo and QQ clients. It then starts LoadTask_detail_image, which fetches the gallery detail and
 * the recommendation JSON off the main thread and, back on the main thread, fills the ViewPager
 * and wires the share and comment buttons. The wb_* fields hold the share payload that every share
 * branch in itemsOnClick reads; scrolling keeps wb_zhaiyao set to the current picture's
 * description. Weibo results come back through onNewIntent, which hands them to onResponse.
 */
package com.alroza.hlj.vTwo3.activity.pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.alroza.hlj.xw.activity.pic_news.pic_news_pl;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.fx.Constants_FX;
import com.alroza.hlj.xw.fx.SelectPicPopupWindow;
import com.alroza.hlj.xw.fx.weixin.WeiXin_;
import com.alroza.hlj.xw.fx.weixin.WeiXin_Entity;
import com.alroza.hlj.xw.jiexi.Json_jx_;
import com.alroza.hlj.xw.jiexi.Json_jx_Impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class PicActivity extends AppCompatActivity implements IWeiboHandler.Response {
    private ViewPager viewPager;
    private LinearLayout picture_iv_back;
    private LinearLayout picture_iv_share;
    private TextView picture_iv_index;//图集摘要
    private Button btn_bottom_pl;//评论
    private TextView tvNum;//图集张数
    private ImageView iv_down;//向下按钮
    private TextView tv_num1;//第几张
    private TextView pictitle;//图集标题
    private TextView tv_tptj;//图片推荐标题
    private LinearLayout ll_tpwenzi;
    /**
     * Passed straight to setVisibility in restorePictureControls(), so it must hold a View
     * visibility constant. View.VISIBLE shows the caption block and hides iv_down.
     */
    private int pdTuiJian = View.VISIBLE;//判断推荐图显示还是隐藏

    /**
     * Set in onCreate to the most recently created activity and passed to PhotoPagerAdapter, so it
     * can point at a newer PicActivity than the one that built the adapter.
     */
    public static PicActivity instance;
    Tencent mTencent;
    String url;
    String _id;
    String channel;
    /**
     * Does the blocking HTTP GETs, so it is only called from the AsyncTask background method and
     * the RxJava io thread.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private List<Entity_> list = new ArrayList<>();
    public SelectPicPopupWindow menuWindow;
    /**
     * A drawable id, not a URL: WeChat shares get the id itself, and Weibo decodes it into a
     * Bitmap in sendMessage and getWebpageObj.
     */
    private int pic_fx = R.mipmap.ic_launcher;
    private String wb_title = "";
    private String wb_zhaiyao = "";
    private String wb_url = "";
    private String wb_text = "";
    /**
     * Written by the background task, or by huodetuijian when that method runs. The string is
     * handed to PhotoPagerAdapter only once, in onPostExecute, so a later write never reaches an
     * adapter that already exists.
     */
    private String tuijianJson = "";

    /**
     * Must be called before restorePictureControls() reads the value.
     */
    public void setPdTuiJian(int pdTuiJian) {
        this.pdTuiJian = pdTuiJian;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtwo3_activity_pic);
        instance = this;
        weiXin_ = new WeiXin_(this);
        // init runs here so the WeiXin_ client is ready before any share click can reach
        // weiXin_.run.
        weiXin_.init();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants_FX.wb_APP_KEY);
        // The app is registered once here, before sendMessage can call sendRequest.
        mWeiboShareAPI.registerApp();
        Intent intent = getIntent();
        _id = intent.getStringExtra("_id");
        channel = intent.getStringExtra("channelid");
        wb_title = intent.getStringExtra("name");
        try {
            wb_zhaiyao = intent.getStringExtra("summary");
        } catch (Exception e) {
            wb_zhaiyao = "黑龙江网";
        }
        // getStringExtra returns null when the extra is absent and does not throw, so this null
        // check is what actually applies the default summary.
        if (wb_zhaiyao == null) {
            wb_zhaiyao = "黑龙江网";
        }

        // onPostExecute is posted to the main thread and cannot run until onCreate returns, so the
        // views bound by initView on the next line are ready when it uses them.
        new PicActivity.LoadTask_detail_image().execute();
        initView();
    }

    /**
     * Fetches the same recommendation URL as the background task on an io thread and stores the
     * JSON on the main thread. A null response emits nothing, so tuijianJson keeps its old value.
     */
    public void huodetuijian() {
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String url = new_config.URL23 + new_config.get_img_recommend + "?numid=" + _id + "&channel=" + channel;
                String json = zz_.sugar_HttpGet(url);
                if (json != null) {
                    e.onNext(json);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // 保存推荐数据
                        tuijianJson = json;
                    }
                });

    }

    /**
     * Undoes what onPageScrolled does on the recommendation page. iv_down always takes the
     * opposite state of the caption block, so pdTuiJian = View.GONE hides ll_tpwenzi and shows
     * iv_down. Share is shown again and the recommendation title is hidden.
     */
    public void restorePictureControls() {
        ll_tpwenzi.setVisibility(pdTuiJian);
        iv_down.setVisibility(pdTuiJian == View.VISIBLE ? View.GONE : View.VISIBLE);
        picture_iv_share.setVisibility(View.VISIBLE);
        tv_tptj.setVisibility(View.GONE);

    }

    public class LoadTask_detail_image extends AsyncTask<String, Void, Entity_> {
        @Override
        protected Entity_ doInBackground(String... params) {
            // url is kept in a field because the comment button passes it on later. wb_url is the
            // shared link, for example ROOTURLH5_fx + "123" + ".html" for id 123.
            url = new_config.URL + new_config.detail_images.replace("{_id}", _id);
            wb_url = new_config.ROOTURLH5_fx + _id + ".html";
            Entity_ json_detail = null;
            // One catch covers both fetches and the parse. If the detail request or the parse
            // fails, null is returned. If only the recommendation fetch fails, the parsed gallery
            // is still returned and tuijianJson keeps its previous value.
            try {
                Json_jx_ parser = new Json_jx_Impl();
                String detailJson = zz_.sugar_HttpGet(url);
                json_detail = parser.json_detail_images(PicActivity.this, detailJson);
                String tuijianUrl = new_config.URL23 + new_config.get_img_recommend + "?numid=" + _id + "&channel=" + channel;
                tuijianJson = zz_.sugar_HttpGet(tuijianUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json_detail;

        }

        @Override
        //doInBackground()执行完毕后，则进入该方法  
        protected void onPostExecute(Entity_ result) {
            super.onPostExecute(result);
            // 加载失败时不显示内容
            if (result == null) {
                return;
            }
            // At least one picture is required: list.get(0) below throws on an empty list.
            list = result.getList_a();
            initParams();
            initParam();
            final PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), list, ll_tpwenzi, iv_down, instance, tuijianJson, channel);
            viewPager.setAdapter(photoPagerAdapter);
            pictitle.setText(list.get(0).getTitle());
            tv_num1.setText("1");
            // At this point tvNum shows "1/N". After the first scroll it switches to "/N", with
            // tv_num1 holding the index, so 7 pictures read "1" and "/7".
            tvNum.setText("1" + "/" + list.size());
            picture_iv_index.setText(list.get(0).getDescribe());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // The pager has one page beyond the pictures. With 5 pictures, position 5 is
                    // the recommendation page, where the caption, down arrow and share button are
                    // hidden and the recommendation title is shown. position is the leftmost
                    // visible page, so this branch runs only once that page is fully in view.
                    if (list.size() == position) {
                        ll_tpwenzi.setVisibility(View.GONE);
                        iv_down.setVisibility(View.GONE);
                        tv_tptj.setVisibility(View.VISIBLE);
                        picture_iv_share.setVisibility(View.GONE);
                    } else {
                        pictitle.setText(list.get(position).getTitle());
                        tvNum.setText("/" + list.size());
                        tv_num1.setText(String.valueOf(position + 1));
                        picture_iv_index.setText(list.get(position).getDescribe());
                        // Shares made after scrolling carry the description of the picture on
                        // screen, not the summary from the Intent.
                        wb_zhaiyao = list.get(position).getDescribe();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void initParams() {
        // Each click builds a new popup and stores it in menuWindow, because itemsOnClick
        // dismisses that field. Building it here keeps it non-null whenever an item is tapped.
        picture_iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(PicActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(PicActivity.this.findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });

        // Opens pic_news_pl with the gallery id, its title and the detail URL that the background
        // task built.
        btn_bottom_pl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PicActivity.this, pic_news_pl.class);
                intent.putExtra("_id", _id);
                intent.putExtra("name", wb_title);
                intent.putExtra("url", url);
                PicActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Only binds the views and the back button. The share and comment listeners wait for
     * initParams, after the data has loaded.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        picture_iv_back = (LinearLayout) findViewById(R.id.picture_iv_back);
        // Bound here, in onCreate, so a subclass can rebind it after super.onCreate().
        picture_iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picture_iv_share = (LinearLayout) findViewById(R.id.picture_iv_share);
        ll_tpwenzi = (LinearLayout) findViewById(R.id.ll_tpwenzi);
        picture_iv_index = (TextView) findViewById(R.id.picture_iv_index);//图集摘要
        btn_bottom_pl = (Button) findViewById(R.id.btn_bottom_pl);
        tvNum = (TextView) findViewById(R.id.tv_num);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);//第几张
        pictitle = (TextView) findViewById(R.id.pictitle);
        tv_tptj = (TextView) findViewById(R.id.tv_tptj);//图片推荐标题
    }

    private void initParam() {
        String datas[] = {"http://a.hiphotos.baidu.com/image/pic/item/00e93901213fb80e3b0a611d3fd12f2eb8389424.jpg",
                "http://b.hiphotos.baidu.com/image/pic/item/5243fbf2b2119313999ff97a6c380cd790238d1f.jpg",
                "http://f.hiphotos.baidu.com/image/pic/item/43a7d933c895d1430055e4e97af082025baf07dc.jpg", };
    }

    private WeiXin_ weiXin_;
    /************ 微博分享 ************/
    private IWeiboShareAPI mWeiboShareAPI = null;

    // OnItemsClickListener()更多操作
    public OnClickListener itemsOnClick = new OnClickListener() {

        public void onClick(View v) {
            // The popup is closed first, whichever item was tapped, including ids that match no
            // branch.
            menuWindow.dismiss();
            int id = v.getId();
            // The three WeiXin_ branches send the same title, link, description and drawable, and
            // differ only in the first argument to run (1, 0 or 2).
            if (id == R.id.fx_ll_01) {
                // 微信好友
                WeiXin_Entity weixin1 = new WeiXin_Entity();
                weixin1.setTitle(wb_title);
                weixin1.setUrl(wb_url);
                weixin1.setDescription(wb_zhaiyao);
                weixin1.setR_pic(pic_fx);
                PicActivity.this.weiXin_.run(1, weixin1);
            } else if (id == R.id.fx_ll_02) {
                // 朋友圈
                WeiXin_Entity weixin2 = new WeiXin_Entity();
                weixin2.setTitle(wb_title);
                weixin2.setUrl(wb_url);
                weixin2.setDescription(wb_zhaiyao);
                weixin2.setR_pic(pic_fx);
                PicActivity.this.weiXin_.run(0, weixin2);
            } else if (id == R.id.fx_ll_03) {
                WeiXin_Entity weixin3 = new WeiXin_Entity();
                weixin3.setTitle(wb_title);
                weixin3.setUrl(wb_url);
                weixin3.setDescription(wb_zhaiyao);
                weixin3.setR_pic(pic_fx);
                PicActivity.this.weiXin_.run(2, weixin3);
            } else if (id == R.id.fx_ll_04) {
                // wb_text is set just before sendMessage so that getWebpageObj copies it into
                // defaultText. The QQ branch also reads wb_text as the app name, so it stays ""
                // until a Weibo share has run.
                wb_text = "黑龙江网";
                PicActivity.this.sendMessage();
            } else if (id == R.id.fx_22_01) {
                // qq
                final Bundle params = new Bundle();
                // A default QQ share: the text comes from the wb_* fields and the thumbnail is the
                // fixed logo_url, not pic_fx.
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                        QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, wb_title);// 标题
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, wb_url);// 跳转地址
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);// 描述
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
                        new_config.logo_url);// 图片地址
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, wb_text);// 应用名称
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
                mTencent.shareToQQ(PicActivity.this, params,
                        new BaseUiListener());
            } else if (id == R.id.fx_22_03) {
                // Qzone takes images as a list, here holding only logo_url, and uses the
                // image-text type.
                Bundle params1 = new Bundle();
                params1.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                        QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
                params1.putString(QzoneShare.SHARE_TO_QQ_TITLE, wb_title);// 标题
                params1.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);// 摘要
                params1.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, wb_url);// 内容地址
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(new_config.logo_url);
                // 图片地址
                params1.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
                        imgs);
                mTencent.shareToQzone(PicActivity.this, params1,
                        new BaseUiListener());
            }
        }
    };

    /**
     * All callbacks are empty, so QQ and Qzone results, errors and cancels give the user no
     * feedback.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        protected void doComplete(JSONObject values) {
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
        super.onNewIntent(intent);
        // The Weibo client returns to this activity with a new Intent, and handleWeiboResponse
        // passes its result to onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only success and cancel show a toast; any other error code, or a null response, passes
        // silently.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    // "分享成功";
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    // "取消分享"; 用户取消
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    // 初始化要显示的文字、图片对象
    private void sendMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = wb_title + "  " + wb_zhaiyao;
        // Decodes the pic_fx resource on each call; getWebpageObj decodes it again for the
        // thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic_fx);
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);

        weiboMessage.imageObject = imageObject;
        // The message carries the decoded image and the webpage card built from the wb_* fields.
        weiboMessage.mediaObject = getWebpageObj();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current time in milliseconds, so two sends in the same
        // millisecond share one id.
        request.multiMessage = weiboMessage;

        mWeiboShareAPI.sendRequest(this, request);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID on each call, so every share is a separate webpage object.
        mediaObject.identify = Utility.generateGUID();
        // Title and summary are joined with two spaces, so "A" and "B" give "A  B".
        mediaObject.title = wb_title + "  " + wb_zhaiyao;
        mediaObject.description = wb_zhaiyao;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic_fx);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = wb_url;
        // Holds whatever itemsOnClick set in wb_text just before calling sendMessage.
        mediaObject.defaultText = wb_text;
        return mediaObject;
    }
}
