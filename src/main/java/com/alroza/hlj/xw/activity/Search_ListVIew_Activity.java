/*
 * Shows paged search results for the keyword passed in as the "gjz" extra: pull-down reloads from
 * page one and pull-up appends the next page. Each load runs LoadTask_SecondPage_2 with a mode
 * code. On its worker thread the task posts the keyword and paging values from getMap_post, parses
 * the reply into dengji and copies its error and message, while currentPage tracks the next page
 * to ask for. onPostExecute then reads that shared state on the UI thread to set the result-count
 * line and either replace or extend the adapter's list.
 */
package com.alroza.hlj.xw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.config.ConfigV3;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_Impl;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

public class Search_ListVIew_Activity extends Father_Activity implements
		SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener,
		UD_RefreshLayout.onScrollStateChangedListener {
	private TextView tv_gjz;
	private UD_RefreshLayout swipeLayout;
	private ListView listView;
	private lb_Adapter_nb adapter_zhu;
	private List<Entity_> list;// 新闻列表List

	// 工具类
	ZhangZhen_ zz_ = new ZhangZhen_Impl();
	// 解析类
	private Seven_JieXi_ seven_jieXi_ = new Seven_JieXi_Impl();
	// json模型
	private Json_Server jsonServer = new Json_Server_Impl();

	/**
	 * Mode codes passed to the task and returned as its result; they only need to differ from each
	 * other and from the -1 and -2 results.
	 */
	private static final int LOAD_FIRST = 0;
	private static final int LOAD_UP = 272;
	private static final int LOAD_DOWN = 273;
	/**
	 * Next page to request: after a page-one load it is 2, and each pull-up posts the current
	 * value and then adds one, so two pull-ups fetch pages 2 and 3.
	 */
	private int currentPage = 1;// 当前页
	String gjz = "";
	Entity_ dengji = new Entity_();
	/**
	 * Size of the last appended page, set only by LOAD_DOWN; 0 triggers the no-more-data toast.
	 */
	private int jiazaishuliang = 0;
	/**
	 * These start as empty strings so onPostExecute can call equals on error before any reply has
	 * been parsed.
	 */
	private String error = "";
	private String message="";  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_lv_activty);
		init_f();
		iv_zuo.setImageResource(R.mipmap.back);
		ll_search.setVisibility(View.GONE);
		iv_top_title.setVisibility(View.GONE);
		gjz = getIntent().getStringExtra("gjz");
		tv_top_title.setText(gjz);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setTextSize(18);
		tv_gjz = (TextView) findViewById(R.id.tv_gjz);
		swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
		listView = (ListView) findViewById(R.id.list);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		setListener();
		list = new ArrayList<Entity_>();
		adapter_zhu = new lb_Adapter_nb(this);
		adapter_zhu.setLb(list);
		listView.setAdapter(adapter_zhu);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				String id = list.get(position).get_id();
				int newsType = list.get(position).getNews_type();
				Intent intent = new Intent();
				if (newsType == 2) {
					intent.setClass(Search_ListVIew_Activity.this,
							PicActivity.class);
				} else {
					intent.setClass(Search_ListVIew_Activity.this,
							Html_Activity.class);
				}
				intent.putExtra("_id", id);
				intent.putExtra("name", list.get(position).getTitle());
				intent.putExtra("summary", list.get(position).getDescribe());
				intent.putExtra("channelid", list.get(position).getChannel_id());
				// This screen stays open after an item is tapped, and the channel id is passed
				// along with the other extras.
				startActivity(intent);
			}
		});
		LoadTask_SecondPage_2 task = new LoadTask_SecondPage_2();
		// The first load uses the LOAD_UP path, so it also stops the refresh indicator and scrolls
		// to the top.
		task.execute(LOAD_UP);
	}

	// 注册上拉下拉监听器
	private void setListener() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setMonScrollStateChangedListener(this);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// postDelayed runs the Runnable on the UI thread after 1000 ms, and AsyncTask.execute must
		// be called from that thread.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadTask_SecondPage_2 task = new LoadTask_SecondPage_2();
				task.execute(LOAD_UP);
			}
		}, 1000);
	}

	// 上拉加载
	@Override
	public void onLoad() {
		// Same delay as onRefresh, but LOAD_DOWN appends to the list rather than replacing it.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadTask_SecondPage_2 task = new LoadTask_SecondPage_2();
				task.execute(LOAD_DOWN);
			}
		}, 1000);
	}

	// 网络加载
	class LoadTask_SecondPage_2 extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			String url = new_config.URL + new_config.Search;
			if (zz_.sugar_getAPNType(Search_ListVIew_Activity.this) != -1) {
				try {
					int i = params[0];
					switch (i) {
					case LOAD_FIRST:
						currentPage = 1;
						String jsonstr1 = zz_.sugar_HttpPost(url,
								getMap_post(1));
						dengji = seven_jieXi_.getSearchliebiao(jsonstr1);
						error=dengji.getError();
						message=dengji.getMessage();
						currentPage++;
						return LOAD_FIRST;

					case LOAD_UP:// 下拉
						// A pull-down resets paging before the post, so page 1 is requested no
						// matter how many pages were loaded before.
						currentPage = 1;
						String jsonstr_lu = zz_.sugar_HttpPost(url,
								getMap_post(1));
						currentPage++;
						dengji = seven_jieXi_.getSearchliebiao(jsonstr_lu);
						error=dengji.getError();
						message=dengji.getMessage();
						return LOAD_UP;

					case LOAD_DOWN:// 上拉加载
						String jsonstr_ld = zz_
								.sugar_HttpPost(url, getMap_post(currentPage));
						currentPage++;
						dengji = seven_jieXi_.getSearchliebiao(jsonstr_ld);
						// Read here on the worker thread so onPostExecute can tell an empty page
						// from a failed one, which returns -1 and leaves this count untouched.
						jiazaishuliang = dengji.getList_a().size();
						error=dengji.getError();
						message=dengji.getMessage();
						return LOAD_DOWN;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when any step inside the try throws, or when the mode code matches no
				// case.
				return -1;
			} else {
				return -2;// 网络连接错误
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The header line is rewritten for every result, including -1 and -2, from whatever
			// error, message and dengji last held; "sen_word" replaces the count with the reply's
			// message.
			if (error.equals("sen_word")) {
				//不是有效关键字
				tv_gjz.setText(message);
			}else{
				tv_gjz.setText(zSugar.html("发现相关" + ConfigV3.SouSuoGuanJianZiTiHuan("", dengji.getNum()+"条" )+ "搜索内容"));
			}
			
			switch (result) {
			case LOAD_FIRST:
				// The adapter's list changes only here, on the UI thread, just before the notify.
				list = dengji.getList_a();
				adapter_zhu.setLb(list);
				adapter_zhu.notifyDataSetChanged();

				break;
			case LOAD_UP:
				list = dengji.getList_a();
				adapter_zhu.setLb(list);
				adapter_zhu.notifyDataSetChanged();
				swipeLayout.setRefreshing(false);

				listView.setSelection(0);
				break;

			case LOAD_DOWN:
				// Appends into the list from the previous load, which the adapter already holds,
				// so setLb sets the same reference again.
				list.addAll(dengji.getList_a());
				adapter_zhu.setLb(list);
				adapter_zhu.notifyDataSetChanged();
				swipeLayout.setLoading(false);
				// jiazaishuliang is only ever set by LOAD_DOWN, so this check uses the page just
				// fetched.
				if (jiazaishuliang == 0) {
					zSugar.toast(Search_ListVIew_Activity.this, "没有新数据了");
				}

				break;
			// On failure the refresh and load-more indicators are cleared; the list is left unchanged.
			case -1:
				swipeLayout.setRefreshing(false);
				swipeLayout.setLoading(false);
				break;

			case -2:
				swipeLayout.setRefreshing(false);
				swipeLayout.setLoading(false);
				zSugar.toast(Search_ListVIew_Activity.this,
						getResources().getString(R.string.z_internet_error));
				break;
			}
		}
	}

	/**
	 * Required by UD_RefreshLayout.onScrollStateChangedListener; no scroll state is acted on here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public Map<String, String> getMap_post(int page) {
		Map<String, String> map = new HashMap<>();
		try {
			// getPageMessage turns the 1-based page and a page size of 20 into a two-element
			// array, sent as skip and limit.
			int skp_lim[] = jsonServer.getPageMessage(page, 20);
			map.put("keys", gjz);
			map.put("skip", skp_lim[0] + "");
			map.put("limit", skp_lim[1] + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public class lb_Adapter_nb extends BaseAdapter {

		public Context context;

		public List<Entity_> lb;
		public LayoutInflater layoutInflater;
		ViewHolder holder = null;

		public lb_Adapter_nb(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		public void setLb(List<Entity_> lb) {
			this.lb = lb;
		}

		@Override
		public int getCount() {
			return lb.size();
		}

		@Override
		public Object getItem(int position) {
			return lb.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				holder = new ViewHolder();
				// Inflated without a parent, so the layout params on the row layout's root are not
				// applied.
				v = LayoutInflater.from(context).inflate(
						R.layout.list_item_search, null);
				holder.search_title = (TextView) v
						.findViewById(R.id.search_title);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			Entity_ entity = lb.get(position);
			// Each title goes through ConfigV3.SouSuoGuanJianZiTiHuan with the keyword and then
			// through zSugar.html, and the result is set as rich text.
			holder.search_title.setText(zSugar.html(ConfigV3
					.SouSuoGuanJianZiTiHuan(entity.getTitle(), gjz)));
			return v;
		}

		private class ViewHolder {
			public TextView search_title;
		}
	}

}
