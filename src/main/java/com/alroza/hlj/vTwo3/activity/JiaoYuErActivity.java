/*
 * Shows one channel's news as a pull-to-refresh, load-more list, with a swipeable image carousel
 * as the list's header row. onCreate reads the channel id and name, sizes the carousel and
 * attaches the header; setData then installs the adapter and click handler and starts the first
 * load. shuaxinliebiao fetches a page on an IO thread, then on the main thread rebuilds the
 * carousel and either replaces or extends meizis, which MyAdapter reads directly. currentPage is
 * shared state across loads: the first load and refresh set it to 2, each load-more requests it
 * and then increments it, and a failed load-more steps it back.
 */
package com.alroza.hlj.vTwo3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.config.ConfigV3;
import com.alroza.hlj.vTwo3.entity.ListOtherEntity;
import com.alroza.hlj.vTwo3.hualanglunbo.MyGallyPageTransformer;
import com.alroza.hlj.vTwo3.hualanglunbo.MyViewpagerAdapter;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.config.GsonUtil;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.entity.PiCchuli;
import com.alroza.hlj.xw.fragment.h.CETMAP;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

public class JiaoYuErActivity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
	private ListView listView;
	/**
	 * Backing list for MyAdapter. A first load or refresh replaces it with the response's list,
	 * and a load-more appends to whatever list it holds.
	 */
	public List<ListOtherEntity.NewsListBean> meizis;
	private MyAdapter adapter;
	private boolean isPrepared;
	private UD_RefreshLayout swipeLayout;
	private TextView toptishi;
	String s_id;
	String s_name;
	/**
	 * Sent as the "is_first" request parameter; onCreate sets it to "false" before any request is
	 * made.
	 */
	String is_first = "";
	/**
	 * Static reference to the most recently created instance, used as the Context for intents,
	 * Picasso and row inflation.
	 */
	public static JiaoYuErActivity instance;
	/**
	 * Load-type codes passed to shuaxinliebiao; each one picks which page is requested and whether
	 * the result replaces or extends the list.
	 */
	private static final int LOAD_UP = 272;
	private static final int LOAD_DOWN = 273;
    private static final int LOAD_FIRST = 0;
	private LinearLayout ll_jiazai;
	View headView;
	private Json_Server jsonServer = new Json_Server_Impl();
	//dangqian页数
	private int currentPage = 1;
	ZhangZhen_ zz_ = new ZhangZhen_Impl();
	private MyViewpagerAdapter mypa;
	private ViewPager vp;
	/**
	 * Both lists are rebuilt in carousel order from each successful response that has a non-empty
	 * rotation list.
	 */
	List<String> imageUrls;
	List<String> imageTitles;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vtwo3_jiaoyuerji);
		// The launching intent must carry extras with "id" and "name"; without extras, getExtras
		// returns null and the next line throws.
		Bundle bun = getIntent().getExtras();
		s_id = bun.getString("id");
		is_first = "false";
		s_name = bun.getString("name");
		// Assigned before setData, because the click listener and the adapter use it as their
		// Context.
		instance=this;
		init_f();
		this.iv_zuo.setImageResource(R.mipmap.back);
		ll_search.setVisibility(View.GONE);
		iv_top_title.setVisibility(View.GONE);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText(s_name);
		headView = getLayoutInflater().inflate(R.layout.hualang, null);
		swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
		toptishi = (TextView) findViewById(R.id.toptishi);
		listView = (ListView) findViewById(R.id.list);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
		ll_jiazai.setVisibility(View.VISIBLE);

		imageUrls = new ArrayList<>();
		vp = (ViewPager) headView.findViewById(R.id.vp);
		// Keeps three pages on each side alive, so the neighbouring pages that the gallery-style
		// transformer shows partly on screen stay rendered.
		vp.setOffscreenPageLimit(3);
		// banner takes 80% of the screen width with a 640:360 aspect ratio
		int bannerW = (int) (getResources().getDisplayMetrics().widthPixels * 8f / 10);
		// Example: on a screen 1080 px wide, bannerW is 864 and bannerH is 864 * 360 / 640 = 486.
		int bannerH = bannerW * 360 / 640;

		ViewGroup.LayoutParams params = vp.getLayoutParams();
		if (params==null){
			params = new ViewGroup.LayoutParams(bannerW, bannerH);
		}else {
			params.width=bannerW;
			// When the pager already has layout params, its height is trimmed by 35 px; in the
			// example that gives 451. Fresh params keep the full 486.
			params.height=bannerH-35;
		}
		vp.setLayoutParams(params);
		vp.setPageMargin(5);
		vp.setPageTransformer(true, new MyGallyPageTransformer());
		mypa = new MyViewpagerAdapter(this);
		mypa.setMyInfoLists(imageTitles);
		vp.setCurrentItem(0);
		// The header is added before setData calls setAdapter; older Android versions throw if a
		// header is added after the adapter is set.
		listView.addHeaderView(headView);
		isPrepared = true;
		setData();
		setListener();
	}
	private void setListener() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setMonScrollStateChangedListener(this);
	}

	/**
	 * Starts from an empty list, so getCount returns 0 until the first response arrives.
	 */
	private void setData() {
		meizis = new ArrayList<>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The list has a header view (the banner) added in onCreate, so it takes position
				// 0. Subtracting one maps the click position onto an index in meizis; a tap on the
				// banner row itself opens nothing.
				int index = position - 1;
				if (index < 0) return;
				String _id = meizis.get(index).get_id();
				int news_type = meizis.get(index).getNews_type();
				Intent intent =new Intent();
				// News type 2 opens the picture viewer and every other type opens the HTML page;
				// both receive the same four extras.
				if (news_type==2){
					intent.setClass(instance,PicActivity.class);
				}else {
					intent.setClass(instance, Html_Activity.class);
				}
				intent.putExtra("_id", _id);
				intent.putExtra("name", meizis.get(index).getTitle());
				intent.putExtra("summary", meizis.get(index).getSummary());
				intent.putExtra("channelid", meizis.get(index).getChannel_id());
				startActivity(intent);
			}
		});
		// The first load runs only when sugar_getAPNType does not return -1. Otherwise the list
		// stays empty and the loading view shown in onCreate stays visible until a manual refresh.
		if (zz_.sugar_getAPNType(instance) != -1) {
			shuaxinliebiao(LOAD_FIRST);
		}
	}
	/**
	 * Runs one request for itype; the body of subscribe runs on an IO thread and both consumers
	 * run on the main thread. Example: the first load requests page 1 and sets currentPage to 2, a
	 * load-more requests page 2 and sets it to 3, and a failure of that load-more returns it to 2.
	 */
	public void shuaxinliebiao(int itype) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                Map<String, String> parmas = null;
                switch (itype) {
                    case LOAD_FIRST:
                        parmas = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_UP:
                        parmas = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_DOWN:
                        parmas = getDingdanMap(currentPage);
                        currentPage++;
                        break;
                    // An unknown itype sends no parameters, and the success switch below then
                    // changes only the carousel.
                    default:
                        parmas = new HashMap<>();
                        break;
                }
                // The request URL is the configured base, then the channel path segment, then "/"
                // and the channel id.
                String result=CETMAP.sugar_HttpGetMap(new_config.URL23+new_config.pindao2+"/"+s_id,parmas);
                // When the request returns null, the error consumer below ends the spinners and
                // hides the loading view. The list and the banner keep their previous state.
                if (null!=result){
                    observableEmitter.onNext(result);
                } else {
                    observableEmitter.onError(new IOException("no response"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        ListOtherEntity pullData = GsonUtil.parseJsonWithGson(result, ListOtherEntity.class);
                        // An empty rotation list hides the banner. Otherwise the banner is shown,
                        // the URL and title lists are rebuilt from scratch, and the adapter is
                        // reattached with the new carousel items.
                        if (pullData.getRotation_graph_list().size()==0){
                            vp.setVisibility(View.GONE);
                        }else {
                            vp.setVisibility(View.VISIBLE);
                            imageUrls = new ArrayList<>();
                            imageTitles = new ArrayList<>();
                            for (int i = 0; i < pullData.getRotation_graph_list().size(); i++) {
                                imageUrls.add(pullData.getRotation_graph_list().get(i).getHead_image());
                                imageTitles.add(pullData.getRotation_graph_list().get(i).getTitle());
                            }
                            // The carousel adapter is given the raw rotation items and reattached,
                            // so the pager rebuilds its pages from the new data.
                            mypa.setMyInfoLists1(pullData.getRotation_graph_list());
                            vp.setAdapter(mypa);
                        }

                        switch (itype) {
                            case LOAD_FIRST:
                                // Shows the response's lastcount in the top notice view and stores
                                // datetime_now under the channel id; getDingdanMap sends that
                                // stored value back as "lasttime" on the next request.
                                ConfigV3.toastview(JiaoYuErActivity.this, pullData.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, pullData.getDatetime_now());
                                // Replaces the list outright, so an earlier load-more's appended
                                // items are dropped.
                                meizis = pullData.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_UP:
                                ConfigV3.toastview(JiaoYuErActivity.this, pullData.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, pullData.getDatetime_now());
                                meizis = pullData.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_DOWN:
                                // An empty page leaves the list unchanged but shows a "no more"
                                // toast; currentPage still advances.
                                meizis.addAll(pullData.getNews_list());
                                if (pullData.getNews_list().size() == 0) {
                                    zSugar.toast(JiaoYuErActivity.this, "没有更多了");
                                }
                                swipeLayout.setLoading(false);
                                break;
                        }
                        // Runs for every load type, and the loading view is hidden only after the
                        // first response or failure.
                        adapter.notifyDataSetChanged();
                        ll_jiazai.setVisibility(View.GONE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request or response: a failed load-more asks for the same page
                        // next time.
                        if (itype == LOAD_DOWN) {
                            // Undoes the increment made in subscribe, so the next load-more asks
                            // for the same page again.
                            currentPage--;
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });


    }
	/**
	 * Builds the query for one page of 10: getPageMessage's first element goes to "skip" and its
	 * second to "limit". If an exception is thrown, the map is still returned, holding only the
	 * keys put before the failure.
	 */
	public Map<String, String> getDingdanMap(int page) {
		Map<String, String> cmap = new HashMap<>();
		int[] pageMessage;
		try {
			pageMessage = jsonServer.getPageMessage(page, 10);
			cmap.put("ChannelID", s_id);
			cmap.put("skip", pageMessage[0] + "");
			cmap.put("limit", pageMessage[1] + "");
			cmap.put("is_first", is_first);
			cmap.put("lasttime", ConfigV3.getMapValue(s_id));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmap;
	}
	@Override
	public void onRefresh() {
		// The refresh request starts one second after the gesture. The spinner stays visible until
		// the response or its failure calls setRefreshing(false).
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				shuaxinliebiao(LOAD_UP);
			}
		}, 1000);
	}
	/**
	 * Load-more also starts one second after the trigger; the footer indicator is cleared by
	 * setLoading(false) in either consumer.
	 */
	@Override
	public void onLoad() {
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				shuaxinliebiao(LOAD_DOWN);
			}
		}, 1000);
	}
	/**
	 * Registered in setListener but does nothing with scroll state changes.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}
	/**
	 * Reads the meizis field on every call, so a list assigned to it after a refresh is picked up
	 * on the next notifyDataSetChanged. Positions here exclude the header row.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;

		@Override
		public int getCount() {
			return meizis.size();
		}
		@Override
		public Object getItem(int position) {
			return meizis.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListOtherEntity.NewsListBean item = meizis.get(position);
			// A new row is inflated once, its image sizes are set once, and its holder is stored
			// as the tag; recycled rows reuse the holder and only rebind text, images and
			// visibility.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(instance).inflate(R.layout.vtwo3_list_item, null);
				holder.tv_name1xiao = (TextView) convertView.findViewById(R.id.tv_name1xiao);
				holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
				holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.iv_31 = (ImageView) convertView.findViewById(R.id.iv_31);
				holder.iv_32 = (ImageView) convertView.findViewById(R.id.iv_32);
				holder.iv_33 = (ImageView) convertView.findViewById(R.id.iv_33);
				holder.tv_name1da = (TextView) convertView.findViewById(R.id.tv_name1da);
				holder.tv_name3xiao = (TextView) convertView.findViewById(R.id.tv_name3xiao);
				holder.tv_lm1xiao = (TextView) convertView.findViewById(R.id.tv_lm1xiao);
				holder.tv_lm1da = (TextView) convertView.findViewById(R.id.tv_lm1da);
				holder.tv_lm3xiao = (TextView) convertView.findViewById(R.id.tv_lm3xiao);
				holder.ll_pic1tuxiao = (LinearLayout) convertView.findViewById(R.id.ll_pic1tuxiao);
				holder.llwutu = (TextView) convertView.findViewById(R.id.llwutu);
				holder.ll_pic1tu = (LinearLayout) convertView.findViewById(R.id.ll_pic1tu);
				holder.ll_pic3tu = (LinearLayout) convertView.findViewById(R.id.ll_pic3tu);
				// One params object is shared by the small thumbnail and the three images of the
				// three-image row, so all four get the same size.
				LinearLayout.LayoutParams picTuLayoutParams = PiCchuli.changKuan(instance, 3, 60, 260, 170);
				holder.iv_0.setLayoutParams(picTuLayoutParams);
				LinearLayout.LayoutParams bigLayoutParams = PiCchuli.changKuanPx(instance, 60, 640, 272);
				holder.iv_1.setLayoutParams(bigLayoutParams);
				holder.iv_31.setLayoutParams(picTuLayoutParams);
				holder.iv_32.setLayoutParams(picTuLayoutParams);
				holder.iv_33.setLayoutParams(picTuLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The source and publish time are written into all three layout variants, because
			// exactly one variant is made visible below and each has its own label.
			holder.tv_lm1xiao.setText(item.getSource() + "　　" + item.getPublish_time());
			holder.tv_lm1da.setText(item.getSource() + "　　" + item.getPublish_time());
			holder.tv_lm3xiao.setText(item.getSource() + "　　" + item.getPublish_time());
			// show_type 1 with news_type 2 uses the large single-image layout and up to 8 title
			// lines; show_type 1 with another type uses the thumbnail layout and up to 3 lines;
			// any other show_type is text-only, with the thumbnail hidden and up to 8 lines. Every
			// branch hides the three-image layout.
			if (item.getShow_type() == 1) {
				if (item.getNews_type() == 2) {
					holder.ll_pic1tuxiao.setVisibility(View.GONE);
					holder.ll_pic1tu.setVisibility(View.VISIBLE);
					holder.ll_pic3tu.setVisibility(View.GONE);
					holder.iv_0.setVisibility(View.GONE);
					holder.tv_name1da.setMaxLines(8);
					holder.tv_name1da.setText(item.getTitle());

					// The image URL is the picture base, then the item's head image, then a size
					// suffix; the large and small layouts use different suffixes and placeholders.
					Picasso.with(instance).load(new_config.pic_url + item.getHead_image() + new_config.picwhda).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);
				} else {
					holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
					holder.ll_pic1tu.setVisibility(View.GONE);
					holder.ll_pic3tu.setVisibility(View.GONE);
					holder.iv_0.setVisibility(View.VISIBLE);
					Picasso.with(instance).load(new_config.pic_url + item.getHead_image() + new_config.picwhxiao).placeholder(R.mipmap.jaz_pic).into(holder.iv_0);
					holder.tv_name1xiao.setMaxLines(3);
					holder.tv_name1xiao.setText(item.getTitle());
				}
			} else {
				holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
				holder.ll_pic1tu.setVisibility(View.GONE);
				holder.ll_pic3tu.setVisibility(View.GONE);
				holder.iv_0.setVisibility(View.GONE);
				holder.tv_name1xiao.setMaxLines(8);
				holder.tv_name1xiao.setText(item.getTitle());
			}

			return convertView;
		}
		/**
		 * Holds the row's views so a recycled row skips the findViewById lookups.
		 */
		private class ViewHolder {
			public TextView tv_name1xiao;
			public TextView tv_name3xiao;
			public TextView tv_name1da ;
			public TextView tv_lm1xiao ;
			public TextView tv_lm1da ;
			public TextView tv_lm3xiao ;
			public TextView llwutu ;
			private ImageView iv_0;
			private ImageView iv_1;
			private ImageView iv_31;
			private ImageView iv_32;
			private ImageView iv_33;
			private LinearLayout ll_pic1tu;
			private LinearLayout ll_pic1tuxiao;
			private LinearLayout ll_pic3tu;
		}
	}
}
