/*
 * Shows a swipeable gallery of one news item's images and lets the user share the item or open its
 * comment page. onCreate sets up the WeChat, QQ and Weibo sharing objects, reads the item id,
 * title and summary from the intent, binds the views, then starts LoadTask_detail_image. That task
 * fetches and parses the item's image list on a worker thread and stores the request address in
 * url and wb_url. On success it hands the list to initParams, which builds the pager and wires the
 * back, share and comment buttons. The share popup's itemsOnClick reads the wb_* fields to fill
 * each platform's message.
 */
package com.alroza.hlj.xw.activity.pic_news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.alroza.hlj.xw.activity.pic_news.photoview.HackyViewPager;
import com.alroza.hlj.xw.activity.pic_news.photoview.PhotoView;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.bean.ImagePic;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.fx.Constants_FX;
import com.alroza.hlj.xw.fx.SelectPicPopupWindow;
import com.alroza.hlj.xw.fx.weixin.WeiXin_;
import com.alroza.hlj.xw.fx.weixin.WeiXin_Entity;
import com.alroza.hlj.xw.jiexi.Json_jx_;
import com.alroza.hlj.xw.jiexi.Json_jx_Impl;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 简单的查看图片ViewPagerActivity
 */

public class NewsViewPagerActivity extends Father_Activity  implements IWeiboHandler.Response{

	private HackyViewPager mViewPager;
	private LinearLayout picture_iv_back, picture_iv_share;
	private TextView picture_iv_index ;
	private Button btn_bottom_pl;

	public ZhangZhen_ zz_ = new ZhangZhen_Impl();

	/**
	 * Starts empty and is replaced by the parsed list in onPostExecute; the adapter and the page
	 * listener both index into whichever list is current.
	 */
	private List<Entity_> list = new ArrayList<>();
	
    String _id ;
    
    /**
     * Set by the background task, not the intent, and passed on to the comment page.
     */
    String url ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_view_pager);
		
		// WeiXin_ is created and initialised here because itemsOnClick calls run on it directly,
		// with no check.
		weiXin_ = new WeiXin_(NewsViewPagerActivity.this);
		weiXin_.init();

		// 实例化
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", NewsViewPagerActivity.this.getApplicationContext());
		
		// The app is registered with the Weibo API here, before sendMessage can send a request and
		// before onNewIntent hands it a response.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,Constants_FX.wb_APP_KEY);
		mWeiboShareAPI.registerApp();

		Intent intent = this.getIntent();
		// The id is substituted into the request path by the background task, so the gallery
		// cannot load without it.
		this._id= intent.getStringExtra("_id");
		
		// The name extra becomes the share title on every platform and is also passed on to the
		// comment page.
		this.wb_title = intent.getStringExtra("name");
		
		try {
			this.wb_zhaiyao = intent.getStringExtra("summary");
		} catch (Exception e) {
			// Fallback used only if the lookup throws; a missing extra still leaves the summary
			// null.
			this.wb_zhaiyao = "黑龙江网" ;
		}
		
		// Views are bound before the task starts, so they already exist when onPostExecute calls
		// initParams.
		initView();

		// Until this task succeeds, the pager has no adapter and the back, share and comment
		// buttons have no listeners.
		new LoadTask_detail_image().execute();

	}


	private void initParams() {
		// The index reads one-based position over total, then the description; with 4 images the
		// first page shows "1/4". A gallery with no images leaves it empty.
		if (!list.isEmpty()) {
			picture_iv_index.setText(1+"/"+list.size()+" "+list.get(0).getDescribe());
		}
		
		// The adapter is installed only after list holds the loaded data, so getCount returns the
		// real image count.
		mViewPager.setAdapter(new ViewPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());

		mViewPager.setCurrentItem(0);
		picture_iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		picture_iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, and itemsOnClick dismisses it before handling
				// the chosen option.
				menuWindow = new SelectPicPopupWindow(NewsViewPagerActivity.this,itemsOnClick);
				menuWindow.showAtLocation(NewsViewPagerActivity.this.findViewById(R.id.main),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		btn_bottom_pl.setOnClickListener(new View.OnClickListener() {

	           public void onClick(View v) {                      
	            // 跳转到评论页面   
	               Intent intent = new Intent();
	               // The comment screen gets the item's id, its title and the request address that
	               // doInBackground stored in url.
	               intent.setClass(NewsViewPagerActivity.this, pic_news_pl.class);
	               intent.putExtra("_id", _id);
	               intent.putExtra("name", wb_title);
	               intent.putExtra("url", url);
	               startActivity(intent);
	           }
	       });
		
	}

	/**
	 * Each page inflates its own view, and instantiateItem returns that view as the page key.
	 * isViewFromObject can therefore match by identity, and destroyItem removes the same view it
	 * was given.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with no parent; container.addView below attaches it.
			View view = NewsViewPagerActivity.this.getLayoutInflater().inflate(R.layout.news_picture_item,null);

			PhotoView mImageView = (PhotoView) view.findViewById(R.id.picture_iv_item);
			
			//设置图片
			ImagePic.loadImage(new_config.pic_url+list.get(position).getUrl(), mImageView,R.mipmap.jaz_pic,R.mipmap.jaz_pic,1280,720);
			
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
	}

	/**
	 * Keeps the index text in step with swipes: selecting position 2 of 4 shows "3/4" followed by
	 * that image's description.
	 */
	private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			picture_iv_index.setText((position+1)+"/"+list.size()+" "+list.get(position).getDescribe());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	private void initView() {
		mViewPager = (HackyViewPager) findViewById(R.id.photo_vp);
		picture_iv_back = (LinearLayout) findViewById(R.id.picture_iv_back);
		picture_iv_share=(LinearLayout) findViewById(R.id.picture_iv_share) ;
		
		picture_iv_index = (TextView) findViewById(R.id.picture_iv_index);
		btn_bottom_pl=(Button) findViewById(R.id.btn_bottom_pl) ;
	}

	
	
	/**
     *  显示分享界面
     */    
    public SelectPicPopupWindow menuWindow = null;

    //为弹出窗口实现监听类
    public View.OnClickListener itemsOnClick = new View.OnClickListener(){
 
        public void onClick(View v) {
        	// The popup is dismissed first, so it closes for any option, including an id that
        	// matches no branch.
        	menuWindow.dismiss();
        	int viewId=v.getId();
        	// The three WeChat options build the same entity from the wb_* fields and pass the
        	// same launcher image; they differ only in the first argument to run.
        	if(viewId==R.id.fx_ll_01){
				WeiXin_Entity w_e = new WeiXin_Entity();
				w_e.setTitle(wb_title);
				w_e.setUrl(wb_url);
				w_e.setDescription(wb_zhaiyao);
				w_e.setR_pic(pic_fx);
				weiXin_.run(1, w_e);
        	}else if(viewId==R.id.fx_ll_02){
    			WeiXin_Entity w_e = new WeiXin_Entity();
    			w_e.setTitle(wb_title);
				w_e.setUrl(wb_url);
				w_e.setDescription(wb_zhaiyao);
				w_e.setR_pic(pic_fx);
        		weiXin_.run(0, w_e);
        	}else if(viewId==R.id.fx_ll_03){
    			WeiXin_Entity w_e = new WeiXin_Entity();
    			w_e.setTitle(wb_title);
				w_e.setUrl(wb_url);
				w_e.setDescription(wb_zhaiyao);
				w_e.setR_pic(pic_fx);
    			weiXin_.run(2, w_e);
        	}else if(viewId==R.id.fx_ll_04){
    			// wb_text is set before sendMessage because getWebpageObj reads it as the default
    			// text.
    			wb_text = "黑龙江网";
        		sendMessage();
        	}else if(viewId==R.id.fx_22_01){
            	// The QQ share uses the configured logo address as its image. It passes wb_text as
            	// the app name, which is still empty unless the Weibo option was chosen earlier.
            	Bundle bundle = new Bundle();
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                bundle.putString(QQShare.SHARE_TO_QQ_TITLE, wb_title);
                bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);
                bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, wb_url);
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, new_config.logo_url);
                bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, wb_text);
                bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
                mTencent.shareToQQ(NewsViewPagerActivity.this, bundle, new BaseUiListener());
        	}else if(viewId==R.id.fx_22_03){
        		Bundle bundle = new Bundle();
                // Qzone takes its image as a list, so the logo address is wrapped in a one-element
                // ArrayList.
                bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
                bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, wb_title);
                bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, wb_zhaiyao);
                bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, wb_url);
                 ArrayList<String> imageUrls = new ArrayList<String>();
                 imageUrls.add(new_config.logo_url);
                 bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
                mTencent.shareToQzone(NewsViewPagerActivity.this, bundle, new BaseUiListener());
        	}
        }
    };

	    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
            // Only success and cancel show a toast; other error codes and a null response show
            // nothing.
            switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
        }
	}

	 //分享到微博
	 private void sendMessage() {
			    
		        // 1. 初始化微博的分享消息
		        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
		        TextObject textObject = new TextObject();
		        textObject.text = this.wb_title+"  "+this.wb_zhaiyao;
		        
		        // The share picture is decoded from the pic_fx resource, not from any loaded
		        // gallery image.
		        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), this.pic_fx);
		        
		        ImageObject imageObject = new ImageObject();
		        imageObject.setImageObject(bitmap);
		        
		        
		        weiboMessage.imageObject = imageObject;
		        // The decoded picture and a webpage card that points to wb_url are attached to the
		        // message.
		        weiboMessage.mediaObject = getWebpageObj();
		        
		        
		        // 2. 初始化从第三方到微博的消息请求
		        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		        // 用transaction唯一标识一个请求
		        request.transaction = String.valueOf(System.currentTimeMillis());
		        request.multiMessage = weiboMessage;
		        
		        // 3. 发送请求消息到微博，唤起微博分享界面
		        mWeiboShareAPI.sendRequest(this, request);
	 }
	 
	 
		/**
		 * Builds the link card from a fresh GUID, the title plus summary, a pic_fx thumbnail and
		 * wb_url as the target. wb_url is empty until the background task has run.
		 */
		private WebpageObject getWebpageObj() {
		    WebpageObject mediaObject = new WebpageObject();
		    mediaObject.identify = Utility.generateGUID();
		    mediaObject.title = wb_title+"  "+wb_zhaiyao;
		    mediaObject.description = wb_zhaiyao;
		    
		    //设置缩略图
		    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), this.pic_fx);
		    
		    mediaObject.setThumbImage(bitmap);
		    mediaObject.actionUrl = wb_url;
		    mediaObject.defaultText = wb_text;
		    return mediaObject;
		}
		
		 private WeiXin_ weiXin_;
		 
	
		Tencent mTencent;
	 
		 /**
		  * Resource id for the picture in the WeChat entity and in the Weibo image and thumbnail.
		  */
		 private int pic_fx = R.mipmap.ic_launcher;
		 
		    /**
		     * These start as empty strings rather than null. Title and summary are then
		     * overwritten from the intent, wb_url by the background task, and wb_text by the Weibo
		     * option.
		     */
		    private String wb_title= "" ;
		    private String wb_zhaiyao= "" ;
		    private String wb_url= "" ;
		    private String wb_text= "" ;
		 /** 微博分享接口实例 */
		    private IWeiboShareAPI  mWeiboShareAPI = null;
		    
		    
		    /**
		     * QQ分享回调接口。
		     */
		    private class BaseUiListener implements IUiListener {

		        /**
		         * Every callback is empty, so QQ and Qzone shares give no feedback on completion,
		         * cancel or error.
		         */
		        protected void doComplete(JSONObject values) {
		        }

		        @Override
		        public void onCancel() {}

		        @Override
		        public void onComplete(Object response) {
		        }

		        @Override
		        public void onError(UiError e) {
		        }
		    }
		    
	    
		    	
			  /**
			   * Does the HTTP GET and JSON parsing off the main thread. An exception thrown by the
			   * fetch or parse is printed and leaves the result null, which onPostExecute treats
			   * as a failed load.
			   */
			  public class LoadTask_detail_image extends AsyncTask<String, Void, Entity_> {
				    
			    	
				    /**
				     * 子线程中运行
				     *
				     */
				    @Override
				    protected Entity_ doInBackground(String... params) {
				    	// Replaces {_id} in the configured detail_images path with the item id and
				    	// appends it to the base URL. The same string then serves as the share
				    	// link.
				    	url=new_config.URL+new_config.detail_images.replace("{_id}",_id);
				    	wb_url = url ;
				        Entity_ entity_= null;
				        try {
				        	  Json_jx_ json_ = new Json_jx_Impl();
						      String json_data = zz_.sugar_HttpGet(url);
							  entity_= json_.json_detail_images(NewsViewPagerActivity.this,json_data);
						} catch (Exception e) {
				                e.printStackTrace();
						}
				        return entity_;
				    }

				    /**
				     * 主线程中运行
				     */
				    @Override
				    protected void onPostExecute(Entity_  entity_) {
				        super.onPostExecute(entity_);
				        // 加载失败时不初始化页面
				        if (entity_ == null) {
				            return;
				        }
				        // initParams leaves the index text empty when the loaded list holds no image.
				        list = entity_.getList_a() ;
				        // Only a successful load installs the adapter and the button listeners.
				        initParams();
				    } 			 
				}	
	 
}
