/*
 * Shows a paged list of Brick items for one channel, whose title arrives as the "channel_title"
 * Intent extra and is also sent with every request. onCreate builds the views, installs the
 * adapter and listeners, then starts a GetData task with LOAD_FIRST when the network checks pass.
 * GetData posts page parameters from getYouHuiMap, parses the reply through guardServer, and in
 * onPostExecute replaces or extends meizis, the list MyAdapter reads. Pull-to-refresh reloads page
 * 1 and scrolling near the end requests currentPage, which the task advances. Tapping a row opens
 * ZW_sanji_Detail_Activity with that item's fields.
 */
package com.alroza.hlj.vTwo3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.config.Brick;
import com.alroza.hlj.vTwo3.config.Utils;
import com.alroza.hlj.vTwo3.guard.GuardServer;
import com.alroza.hlj.vTwo3.guard.GuardServerImpl;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;
import com.alroza.hlj.xw.config.new_config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class ZW_erji_List_Activity extends Father_Activity {

    private Context context = this;
    private String channel_title = "";
    private RecyclerView recyclerview;
    /**
     * Used for the network-type check, where -1 is treated as no network, and for the HTTP POST
     * that fetches each page.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    private GuardServer guardServer = new GuardServerImpl();
    /**
     * Read by MyAdapter for every count and bind. GetData swaps or extends it only in
     * onPostExecute, which runs on the UI thread.
     */
    private List<Brick> meizis = new ArrayList<Brick>();
    private LinearLayoutManager mLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Load types passed to GetData. onPostExecute switches on the same constants. None of
     * these collide with GetData's negative result codes -1, -2 and -3.
     */
    private static final int LOAD_FIRST = 0x000;
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_DOWN = 0x111;

    /**
     * Adapter index of the last visible row, refreshed on every scroll callback and read once
     * scrolling stops.
     */
    private int lastVisibleItem;
    private MyAdapter mAdapter;
    private LinearLayout ll_back;
    private LinearLayout ll_jiazai;
    private Intent intent;
    private TextView tv_title;
    LinearLayout no_mess;
    /**
     * Next page to fetch on LOAD_DOWN. A page-1 load sets it to 2, and it advances only when a
     * later page comes back non-empty. It is written from doInBackground, off the UI thread.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zw_erji);

        initView();
        setdate();
        setListener();

        // Two-stage check: an APN type of -1 toasts at once; otherwise Wi-Fi or mobile must also
        // report connected before the first load starts.
        if (zz_.sugar_getAPNType(context) == -1) {
            zSugar.toast(context, getResources().getString(R.string.error_network));
        } else {
            if (Utils.isWifiConnected(context) || Utils.isMobileConnected(context)) {
                new GetData().execute(ZW_erji_List_Activity.LOAD_FIRST);
            }else {
                zSugar.toast(context, getResources().getString(R.string.error_network));
            }
        }
    }

    private void initView() {
        context = this;
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        intent = getIntent();
        // Null if the extra is absent. The same value becomes the "website" request parameter in
        // getYouHuiMap.
        channel_title = intent.getStringExtra("channel_title");
        tv_title.setText(channel_title);
        ll_jiazai = (LinearLayout) this.findViewById(R.id.ll_jiazai);
        // Swallows clicks while the loading overlay is shown
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        no_mess = (LinearLayout) this.findViewById(R.id.no_mess);

        recyclerview = (RecyclerView) findViewById(R.id.cungao_recycler);
        // 设置RecyclerView 布局
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.cungao_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 24dp to pixels for the current screen, e.g. 48 px at density 2.0, as the end
        // offset of the refresh spinner.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
    }

    private void setdate() {

        // Clearing meizis makes getItemCount return 0 until the first load. mAdapter is left
        // pointing at the instance attached to the RecyclerView, so later notifyDataSetChanged
        // calls reach the visible list.
        mAdapter = new MyAdapter();
        meizis = new ArrayList<>();
        recyclerview.setAdapter(mAdapter = new MyAdapter());
        // The empty-state view doubles as a retry button: it hides itself, shows the loading
        // overlay that onPostExecute hides again, and repeats the first load.
        no_mess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(context) == -1) {
                    zSugar.toast(context, getResources().getString(R.string.error_network));
                } else {
                    if (Utils.isWifiConnected(context) || Utils.isMobileConnected(context)) {
                        no_mess.setVisibility(View.GONE);
                        ll_jiazai.setVisibility(View.VISIBLE);
                        new GetData().execute(ZW_erji_List_Activity.LOAD_FIRST);
                    }else {
                        zSugar.toast(context, getResources().getString(R.string.error_network));
                    }
                }
            }
        });
    }

    private void setListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zz_.sugar_getAPNType(context) == -1) {
                    zSugar.toast(context, getResources().getString(R.string.error_network));
                } else {
                    if (Utils.isWifiConnected(context) || Utils.isMobileConnected(context)) {
                        // Refresh always refetches page 1; onPostExecute then replaces the whole
                        // list rather than merging.
                        new GetData().execute(ZW_erji_List_Activity.LOAD_UP);
                    }else {
                        zSugar.toast(context, getResources().getString(R.string.error_network));
                    }
                }
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page when scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && mLayoutManager.getItemCount() >= 7) {
                    if (zz_.sugar_getAPNType(context) == -1) {
                        zSugar.toast(context, getResources().getString(R.string.error_network));
                    } else {
                        if (Utils.isWifiConnected(context) || Utils.isMobileConnected(context)) {
                            new GetData().execute(ZW_erji_List_Activity.LOAD_DOWN);
                        }else {
                            zSugar.toast(context, getResources().getString(R.string.error_network));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives -1 when no row is visible, which fails the
                // end-of-list test above.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Builds the POST parameters for one page with a page size of 10. Entries 0 and 1 of the array
     * from getPageMessage become "skip" and "limit". If anything throws, the map is returned with
     * only the entries put so far, possibly empty.
     */
    public Map<String, String> getYouHuiMap(int page) {

        Map<String, String> info = new HashMap<String, String>();
        try {
            int[] pageMessage = guardServer.getPageMessage(page, 10);
            info.put("website", channel_title);
            info.put("skip", pageMessage[0] + "");
            info.put("limit", pageMessage[1] + "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return info;
    }


    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach set to false gives the row the RecyclerView's layout
            // params without adding it twice.
            View v = LayoutInflater.from(context).inflate(R.layout.item_zw_erji, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            //将Item的资源文件绑定到 OnClickListener
            v.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myviewHolder = (MyViewHolder) holder;
            // Indexes meizis directly, so every change to that list must be followed by
            // notifyDataSetChanged, as onPostExecute does.
            Brick item = meizis.get(position);
            myviewHolder.tv_biaoti.setText(item.getName());
            myviewHolder.tv_shijian.setText(item.getImg());
        }

        @Override
        public int getItemCount() {
            return meizis.size();
        }

        @Override
        public void onClick(View v) {
            // The click is dropped whenever Utils.isFastDoubleClick returns true.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (zz_.sugar_getAPNType(context) == -1) {
                zSugar.toast(context, getResources().getString(R.string.error_network));
            } else {
                if (Utils.isWifiConnected(context) || Utils.isMobileConnected(context)) {
                    // Maps the tapped row view back to its index in meizis.
                    int currentPosition = recyclerview.getChildAdapterPosition(v);
                    Brick item = meizis.get(currentPosition);
                    Intent intent = new Intent();
                    // Four Brick fields travel as string extras under these keys; the detail
                    // screen is started only when the network checks pass.
                    intent.putExtra("article_id", item.getId());
                    intent.putExtra("article_biaoti", item.getMessage());
                    intent.putExtra("article_Title", item.getName());
                    intent.putExtra("article_Source",item.getSource());
                    intent.setClass(context, ZW_sanji_Detail_Activity.class);
                    startActivity(intent);
                }else {
                    zSugar.toast(context, getResources().getString(R.string.error_network));
                }
            }


        }
    }

    private class GetData extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Built when each task is created from two new_config constants; every load type posts to
         * the same address.
         */
        String url = new_config.ROOTURL_test_All + new_config.govnewslist;
        /** The page read in the background; onPostExecute hands it to the list the adapter reads. */
        List<Brick> rows = new ArrayList<Brick>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is turned on for every load type, and each branch of onPostExecute turns
            // it off.
            swipeRefreshLayout.setRefreshing(true);

        }


        @Override
        protected Integer doInBackground(Integer... loadtype) {
            // Result codes: -2 no network, -1 an exception outside the paging branch, -3 an empty
            // later page; otherwise the load type itself is returned.
            int load = -1;

            if (zz_.sugar_getAPNType(context) == -1) {
                return -2;
            }
            try {
                switch (loadtype[0]) {

                    case LOAD_FIRST:
                        String response = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                        rows = guardServer.getjson_erji_list(response,context);
                        // Page 1 was just fetched, so the next scroll load asks for page 2.
                        currentPage = 2;
                        load = LOAD_FIRST;
                        break;

                    case LOAD_UP:
                        response = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                        rows = guardServer.getjson_erji_list(response,context);
                        currentPage = 2;
                        load = LOAD_UP;
                        break;

                    case LOAD_DOWN:
                        load = LOAD_DOWN;
                        // Exceptions here are caught locally, so the result stays LOAD_DOWN with
                        // rows still empty, and onPostExecute appends nothing.
                        try {
                            String pageResponse = zz_.sugar_HttpPost(url, getYouHuiMap(currentPage));
                            List<Brick> temp = guardServer.getjson_erji_list(pageResponse,context);
                            // Example: with currentPage 3, a reply of 10 rows moves it to 4; an
                            // empty reply returns -3 and leaves it at 3, so the next scroll asks
                            // for page 3 again.
                            if (temp.size() != 0) {
                                currentPage++;
                                rows = temp;
                            } else {
                                load = -3;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Network or parse failures on the first load or a refresh end up here.
                return -1;
            }
            return load;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Hidden for every result, including failures.
            ll_jiazai.setVisibility(View.GONE);

            switch (result) {
                case LOAD_UP:
                    // Replacing the field's reference is enough, since the adapter reads meizis on
                    // each call rather than holding its own copy.
                    meizis = rows;
                    mAdapter.notifyDataSetChanged();
                    if (meizis.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    no_mess.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case LOAD_DOWN:
                    // Later pages are appended after the rows already shown.
                    meizis.addAll(rows);
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case LOAD_FIRST:
                    meizis = rows;
                    mAdapter.notifyDataSetChanged();
                    if (meizis.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    no_mess.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case -1:
                    // On failure, the empty-state view appears only if nothing is on screen; rows
                    // already loaded stay visible.
                    if (meizis.size() == 0) {
                        no_mess.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case -2:
                    // No toast here; the spinner just stops.
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case -3:
                    // Shown when a later page came back empty.
                    zSugar.toast(context, "没有更多数据了");
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                default:
                    // doInBackground returns no code outside the cases above; this branch only
                    // stops the spinner.
                    swipeRefreshLayout.setRefreshing(false);
                    break;

            }

        }
    }

    /**
     * Holds the two text views of an inflated row, looked up once per row; onBindViewHolder fills
     * them with the item's getName and getImg values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_biaoti;
        private TextView tv_shijian;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_biaoti = (TextView) itemView.findViewById(R.id.tv_biaoti);
            tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);

        }
    }
}
