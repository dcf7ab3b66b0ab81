/*
 * Search entry screen: on open it fetches a 24-hour trending list in a background task and shows
 * it ranked in a ListView. Tapping a trending item opens that article and closes this screen,
 * while the search button passes the typed keyword to Search_ListVIew_Activity as the "gjz" extra.
 * The task writes the shared list field on its worker thread, and onPostExecute then gives that
 * same list to resou_adapter, the list the click handler also reads, so row positions and clicked
 * entries match.
 */
package com.alroza.hlj.xw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class SearchActivity extends Father_Activity {
	private EditText et_ss;
	ZhangZhen_ zz_ = new ZhangZhen_Impl();
	private Seven_JieXi_ seven_jieXi_ = new Seven_JieXi_Impl();
	private Button btn_sousuo;
	private Button btn_cancel;
	private ListView lv_resou;
	private LinearLayout ll_resou;
	private resou_Adapter resou_adapter;
	/**
	 * Starts as an empty list in init() and is replaced by the parsed trending list; the adapter
	 * and the click handler both index into it, so they must hold the same reference.
	 */
	private List<Entity_> list;
	private String s_geShi = "<font size=\"3\" face=\"arial\" color=\"#fd0000\">"
			+ "!{}!" + "</font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init_f();
		iv_zuo.setImageResource(R.mipmap.back);
		ll_search.setVisibility(View.GONE);
		// init() has to run before the task starts, because onPostExecute uses resou_adapter and
		// ll_resou, which init() assigns.
		init();
		LoadTask_SecondPage task = new LoadTask_SecondPage();
		task.execute();
	}

	private void init() {
		ll_resou = (LinearLayout) findViewById(R.id.ll_resou);
		et_ss = (EditText) findViewById(R.id.et_ss);
		btn_sousuo = (Button) findViewById(R.id.btn_sousuo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		lv_resou = (ListView) findViewById(R.id.lv_resou);
		resou_adapter = new resou_Adapter();
		list = new ArrayList<Entity_>();
		// The adapter gets the empty list before setAdapter, so getCount never sees a null list
		// while the trending load is still running.
		resou_adapter.setmList(list);
		lv_resou.setAdapter(resou_adapter);
		lv_resou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				String id = list.get(position).get_id();
				int newsType = list.get(position).getNews_type();
				Intent intent = new Intent();
				// A news_type of 2 opens the picture pager; every other value falls back to the
				// HTML page.
				if (newsType == 2) {
					intent.setClass(SearchActivity.this,
							NewsViewPagerActivity.class);
				} else {
					intent.setClass(SearchActivity.this, Html_Activity.class);
				}
				intent.putExtra("_id", id);
				intent.putExtra("summary", list.get(position).getDescribe());
				intent.putExtra("name", list.get(position).getTitle());
				startActivity(intent);
				// The search screen is closed once the article starts, unlike the keyword search
				// path, which leaves it open.
				finish();
			}
		});
		btn_sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; text made only of spaces is passed on
				// as the keyword.
				if (et_ss.getText().toString().equals("")) {
					zSugar.toast(SearchActivity.this, "请输入搜索内容");
				} else {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							Search_ListVIew_Activity.class);
					intent.putExtra("gjz", et_ss.getText().toString());
					startActivity(intent);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the box also forces the trending block visible.
				et_ss.setText("");
				ll_resou.setVisibility(View.VISIBLE);
			}
		});
	}

	public Map<String, String> getMap_post() {
		Map<String, String> map = new HashMap<>();
		return map;
	}

	// 加载24小时热搜
	class LoadTask_SecondPage extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			String url = new_config.URL + new_config.search_24H;
			// A network type of -1 skips the request and returns -2; any other value attempts the
			// GET.
			if (zz_.sugar_getAPNType(SearchActivity.this) != -1) {
				try {
					String jsonstr = zz_.sugar_HttpGet(url);
					// If the GET or parsing throws, list keeps its previous value, so the empty
					// list from init() stays on screen.
					list = seven_jieXi_.get24sousuoliebiao(jsonstr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// onPostExecute never reads the result code; it always rebinds list and shows the
				// block, so success, failure and no network look the same on screen.
				return -1;
			} else {
				return -2;// 网络连接错误
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			resou_adapter.setmList(list);
			resou_adapter.notifyDataSetChanged();
			ll_resou.setVisibility(View.VISIBLE);
		}
	}

	private class resou_Adapter extends BaseAdapter {
		List<Entity_> mList;
		/**
		 * Scratch reference reassigned on every getView call; each row's own holder lives in its
		 * view tag.
		 */
		ViewHolder holder = null;

		/**
		 * @param list
		 *            the list to set
		 */
		public void setmList(List<Entity_> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.listitem_resou, parent, false);
				holder.resou_title = (TextView) v.findViewById(R.id.resou_title);
				holder.resou_num = (TextView) v.findViewById(R.id.resou_num);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			int rank = position + 1;
			Entity_ resou_entity = mList.get(position);
			holder.resou_title.setText(resou_entity.getTitle());
			// Positions 0 to 2 (ranks 1 to 3) get the highlight background and white text, while
			// position 3 shows rank 4 on white with black text. Both branches set both colours
			// because a recycled row would otherwise keep the style of the row it last showed.
			if (position < 3) {
				holder.resou_num.setBackgroundResource(R.color.sy_title_bg);
				holder.resou_num.setTextColor(Color.WHITE);
			} else {
				holder.resou_num.setBackgroundColor(Color.WHITE);
				holder.resou_num.setTextColor(Color.BLACK);
			}
			holder.resou_num.setText(rank + "");
			return v;
		}

		private class ViewHolder {
			public TextView resou_title;
			public TextView resou_num;
		}
	}

}
