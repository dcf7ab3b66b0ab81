/*
 * Shows one news channel as a list with a picture-carousel header, loading it only once the
 * fragment is both built and visible. onCreate splits the arguments into channel id and
 * first-flag, and onCreateView builds the views, sets isPrepared and calls lazyLoad. lazyLoad then
 * runs init each time those two flags hold, which resets the list and requests page 1.
 * shuaxinliebiao fetches JSON on the io thread and parses it on the main thread. It fills the
 * pager and the shared meizis list that MyAdapter reads, replacing the list on first load or
 * refresh and appending on load-more. Pull-to-refresh and load-more reach shuaxinliebiao through
 * onRefresh and onLoad after a one-second delay.
 */
package com.alroza.hlj.vTwo3.newfragment;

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
import com.alroza.hlj.vTwo3.activity.LongJiangErJiActivity;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.config.ConfigV3;
import com.alroza.hlj.vTwo3.entity.ListOtherEntity;
import com.alroza.hlj.vTwo3.hualanglunbo.MyGallyPageTransformer;
import com.alroza.hlj.vTwo3.hualanglunbo.MyViewpagerAdapter;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.config.GsonUtil;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.entity.PiCchuli;
import com.alroza.hlj.xw.fragment.LazyFragment;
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

public class NewLongFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener{
    /**
     * Channel id: the part of the s_id argument before "!_!". It forms the request path, is sent
     * as ChannelID, and keys the last-time value kept in ConfigV3.
     */
    String s_id;
    String s_name;
    private UD_RefreshLayout swipeLayout;
    private ListView listView;
    private MyAdapter adapter;
    private LinearLayout ll_jiazai;
    /**
     * Load modes passed to shuaxinliebiao. They choose the page requested and whether the result
     * replaces or extends meizis.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    /**
     * Part of the s_id argument after "!_!", sent unchanged as the is_first query value.
     */
    String is_first = "";

    private TextView toptishi;
    private Json_Server js = new Json_Server_Impl();
    /**
     * Next page for load-more. Page 1 is requested by first load and refresh, which set this to 2.
     */
    private int currentPage = 1; // 处于第几页
    View headView;
    private ViewPager vp;
    /**
     * Carousel items. This starts as an empty list and is replaced by the parsed rotation list
     * when a response has any.
     */
    List<ListOtherEntity.RotationGraphListBean> ll;
    private MyViewpagerAdapter mypa;
    /**
     * Rows shown by MyAdapter, which reads this field on every call, so assigning a new list here
     * is enough for the adapter to use it.
     */
    public List<ListOtherEntity.NewsListBean> meizis;
    /**
     * Set at the end of onCreateView. Together with isVisible it gates lazyLoad.
     */
    private boolean isPrepared;
    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, when ll_jiazai is still null; the catch
        // absorbs that. Hiding the fragment shows the loading overlay again, so the next reload
        // starts under it.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            try {
                ll_jiazai.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

            onInvisible();
        }
    }


    /**
     * onCreate expects id to hold "!_!" followed by the first-flag, such as "12!_!1", which gives
     * s_id "12" and is_first "1".
     */
    public static NewLongFragment newInstance(String id, String name) {
        NewLongFragment fragment = new NewLongFragment();
        Bundle b = new Bundle();
        b.putString("s_id", id);
        b.putString("s_name", name);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // With no text after "!_!", split drops the trailing empty string and ids has one
            // element, so ids[1] throws.
            String[] ids = b.getString("s_id").split("!_!");
            s_id = ids[0];
            is_first = ids[1];
            s_name = b.getString("s_name");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    View view_all;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_all = inflater.inflate(R.layout.vtwo3_newlongfragment, container, false);
        // The header is inflated without a parent and added to the list later, which moves every
        // list position up by one.
        headView = getActivity().getLayoutInflater().inflate(R.layout.hualanglong,
                null);
         toptishi = (TextView) view_all.findViewById(R.id.toptishi);
         TextView tv_morelongjiang = (TextView) headView
                .findViewById(R.id.tv_morelongjiang);
        tv_morelongjiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putString("xg","00000");
                i.putExtras(b);
                i.setClass(getActivity(), LongJiangErJiActivity.class);
                startActivity(i);
            }
        });

        swipeLayout = (UD_RefreshLayout) view_all.findViewById(R.id.swipe_container);
        listView = (ListView) view_all.findViewById(R.id.list);
        // 设置下拉刷新的监听
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的进度条
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        ll_jiazai = (LinearLayout) view_all.findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);

        ll = new ArrayList<>();
        vp = (ViewPager) headView.findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one attached to the pager.
        vp.setOffscreenPageLimit(3);
        int screenwid = getResources().getDisplayMetrics().widthPixels;
        // The pager takes 80% of the screen width, with height at a 640:360 ratio. For a
        // 1080-pixel screen: width 864, height 864*360/640 = 486.
        int newvpwid = (int) (screenwid * 8.0f / 10); // 标准ViewPager大小

        int newvphe = newvpwid * 360 / 640; // 调整成合理的高度
        ViewGroup.LayoutParams params = vp.getLayoutParams();
        // The pager may have no layout params yet; if so, new ones are built with the computed
        // size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(newvpwid, newvphe);
        } else {
            params.width = newvpwid;
            params.height = newvphe;
        }
        vp.setLayoutParams(params);
        vp.setPageMargin(5);

        // 设置切换动画
        vp.setPageTransformer(true, new MyGallyPageTransformer());

        mypa = new MyViewpagerAdapter(getActivity(), true);
        mypa.setMyInfoLists1(ll);
        vp.setCurrentItem(0);
        // The header is added here, before setData sets the adapter, which older ListView versions
        // require.
        listView.addHeaderView(headView);
        isPrepared = true;
        // Covers the case where the fragment was already visible before its view existed.
        // Otherwise onVisible triggers the load.
        lazyLoad();

        return view_all;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
    }

    /**
     * setData starts the first load. setListener then registers the load-more and scroll
     * listeners, so load-more only works after init.
     */
    private void init() {
        setData();
        setListener();
    }

    private void setData() {
        // A fresh list and adapter on every init, so becoming visible again discards the old rows
        // and reloads from page 1.
        meizis = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 减去头部视图
                int j = i -1;
                // Position 0 is the carousel header, which maps to -1 and is ignored. Position 3
                // maps to meizis index 2.
                if (j < 0) {
                    return;
                }
                String nid = meizis.get(j).get_id();
                int news_type = meizis.get(j).getNews_type();
                Intent intent = new Intent();
                // News type 2 opens the picture viewer; any other type opens the HTML page. Both
                // receive the same extras.
                if (news_type == 2) {
                    intent.setClass(getActivity(), PicActivity.class);
                } else {
                    intent.setClass(getActivity(), Html_Activity.class);
                }
                intent.putExtra("_id", nid);
                intent.putExtra("name", meizis.get(j).getTitle());
                intent.putExtra("summary", meizis.get(j).getSummary());
                intent.putExtra("channelid", meizis.get(j).getChannel_id());
                startActivity(intent);
            }
        });

        // With no network (-1) nothing is requested and the loading overlay is hidden, so the
        // list can be pulled to refresh.
        if (zz_.sugar_getAPNType(getActivity()) != -1) {
            shuaxinliebiao(LOAD_FIRST);
        } else {
            ll_jiazai.setVisibility(View.GONE);
        }
    }

    public void shuaxinliebiao(final int itype) {

        // Emits at most one value: the raw JSON on success, or an error.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> observableEmitter)
                            throws Exception {
                        Map<String, String> map;
                        switch (itype) {
                            case LOAD_FIRST:
                                map = getDingdanMap(1);
                                // LOAD_FIRST and LOAD_UP both request page 1 and set the next page
                                // to 2. LOAD_DOWN requests currentPage and then advances it,
                                // before the request runs; the error consumer takes it back when
                                // no page comes. This runs on the io thread.
                                currentPage = 2;
                                break;
                            case LOAD_UP:
                                map = getDingdanMap(1);
                                currentPage = 2;
                                break;
                            case LOAD_DOWN:
                                map = getDingdanMap(currentPage);
                                currentPage++;
                                break;
                            default:
                                // Any other mode sends the request with no query parameters.
                                map = new HashMap<>();
                                break;
                        }
                        // The path is URL23, then pindao2, then "/" and the channel id. The map
                        // supplies the query values built by getDingdanMap.
                        String jsons = CETMAP.sugar_HttpGetMap(new_config.URL23
                                + new_config.pindao2 + "/" + s_id, map);

                        // A null response is an error: the error consumer ends the refresh and
                        // load indicators and the loading overlay.
                        if (jsons != null) {
                            observableEmitter.onNext(jsons);
                        } else {
                            observableEmitter.onError(new IOException("no response"));
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A parse failure or a missing list throws inside this consumer, and
                        // RxJava routes it to the error consumer below.
                        ListOtherEntity otherEntity = GsonUtil.parseJsonWithGson(
                                s,
                                ListOtherEntity.class);
                        // With no rotation items the pager is hidden. Otherwise it is shown and the
                        // adapter is attached here, never in onCreateView, so the pager stays
                        // empty until data arrives.
                        if (otherEntity.getRotation_graph_list().size() ==0){
                            vp.setVisibility(View.GONE);
                        }else{
                            vp.setVisibility(View.VISIBLE);
                            ll = otherEntity.getRotation_graph_list();
                            mypa.setMyInfoLists1(ll);
                            vp.setAdapter(mypa);
                        }

                        // First load and refresh do the same work: they show lastcount as a tip in
                        // toptishi, store the server time and replace the rows.
                        switch (itype) {
                            case LOAD_FIRST:
                                ConfigV3.toastview(getActivity(), otherEntity.getLastcount()
                                        + "", toptishi);
                                // getDingdanMap sends this stored time as lasttime on the next
                                // request for this channel.
                                ConfigV3.setMapValue(s_id,
                                        otherEntity.getDatetime_now());
                                meizis = otherEntity.getNews_list();

                                //刷新后一定要隐藏刷新的进度条
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_UP:
                                ConfigV3.toastview(getActivity(), otherEntity.getLastcount()
                                        + "", toptishi);
                                ConfigV3.setMapValue(s_id,
                                        otherEntity.getDatetime_now());
                                meizis = otherEntity.getNews_list();

                                //刷新后一定要隐藏刷新的进度条
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_DOWN:
                                // Load-more appends the new page to the current rows. An empty
                                // page leaves the rows as they are and shows a no-more toast.
                                meizis.addAll(otherEntity.getNews_list());
                                if (otherEntity.getNews_list().size() == 0) {
                                    zSugar.toast(
                                            getActivity(),
                                            "没有更多了");
                                }
                                //加载后一定要隐藏加载的进度条
                                swipeLayout.setLoading(false);
                                break;
                        }
                        // Runs for every mode, including the default case, so the list redraws and
                        // the loading overlay goes away after any successful response.
                        adapter.notifyDataSetChanged();
                        ll_jiazai.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No response, or one that failed to parse: the page that load-more
                        // counted is asked again next time, and the indicators end.
                        if (itype == LOAD_DOWN) {
                            // Example: a load-more for page 3 has set currentPage to 4. The
                            // failure sets it back to 3, so the next load-more asks for page 3
                            // again.
                            currentPage--;
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Views of one row. Each row holds a small-picture block, a big-picture block and a
     * three-picture block, and getView shows one of them.
     */
    private class ViewHolder {
        public TextView tv_name1xiao, tv_name1da, tv_name3xiao;
        public TextView tv_lm1xiao, tv_lm1da, tv_lm3xiao;
        private ImageView iv_0, iv_1, iv_31, iv_32, iv_33;
        private LinearLayout ll_pic1tuxiao, ll_pic1tu, ll_pic3tu;
        public TextView llwutu;
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Shared across calls. getView reassigns it before each use, either to a new holder or to
         * the recycled row's tag.
         */
        ViewHolder holder = null;

        @Override
        public int getCount() {
            // meizis is non-null here, because the adapter is only created in setData after meizis
            // is set.
            return meizis.size();
        }

        @Override
        public Object getItem(int i) {
            return meizis.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id. Ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ListOtherEntity.NewsListBean newsListBean = meizis.get(i);
            // A new row is inflated and its image sizes are set once. Recycled rows reuse the
            // holder stored in their tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.vtwo3_list_item, null);
                holder.tv_name1xiao = (TextView) view
                        .findViewById(R.id.tv_name1xiao);
                holder.iv_0 = (ImageView) view.findViewById(R.id.iv_0);
                holder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                holder.iv_31 = (ImageView) view.findViewById(R.id.iv_31);
                holder.iv_32 = (ImageView) view.findViewById(R.id.iv_32);
                holder.iv_33 = (ImageView) view.findViewById(R.id.iv_33);
                holder.tv_name1da = (TextView) view.findViewById(R.id.tv_name1da);
                holder.tv_name3xiao = (TextView) view
                        .findViewById(R.id.tv_name3xiao);
                holder.tv_lm1xiao = (TextView) view.findViewById(R.id.tv_lm1xiao);
                holder.tv_lm1da = (TextView) view.findViewById(R.id.tv_lm1da);
                holder.tv_lm3xiao = (TextView) view.findViewById(R.id.tv_lm3xiao);
                holder.ll_pic1tuxiao = (LinearLayout) view
                        .findViewById(R.id.ll_pic1tuxiao);
                holder.llwutu = (TextView) view.findViewById(R.id.llwutu);
                holder.ll_pic1tu = (LinearLayout) view.findViewById(R.id.ll_pic1tu);
                holder.ll_pic3tu = (LinearLayout) view.findViewById(R.id.ll_pic3tu);
                // One set of small-image params is shared by iv_0 and the three images of the
                // three-picture block. iv_1 gets the big-image params.
                LinearLayout.LayoutParams params_xiaotu = PiCchuli.changKuan(
                        getActivity(), 3, 60, 260, 170);
                holder.iv_0.setLayoutParams(params_xiaotu);
                LinearLayout.LayoutParams params_datu = PiCchuli.changKuanPx(
                        getActivity(), 60, 640, 272);
                holder.iv_1.setLayoutParams(params_datu);
                holder.iv_31.setLayoutParams(params_xiaotu);
                holder.iv_32.setLayoutParams(params_xiaotu);
                holder.iv_33.setLayoutParams(params_xiaotu);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The same source and publish-time caption goes to all three blocks, joined by two
            // ideographic spaces, so whichever block is visible shows it.
            holder.tv_lm1xiao.setText(newsListBean.getSource() + "　　" + newsListBean.getPublish_time());
            holder.tv_lm1da.setText(newsListBean.getSource() + "　　" + newsListBean.getPublish_time());
            holder.tv_lm3xiao.setText(newsListBean.getSource() + "　　" + newsListBean.getPublish_time());
            // 设置显示状态
            if (newsListBean.getShow_type() == 1) {
                // 图片新闻显示大图
                if (newsListBean.getNews_type() == 2) {
                    // Show type 1 with news type 2 uses the big-picture block with a title of up
                    // to 8 lines. Each branch sets the visibility of all three blocks and of iv_0,
                    // since a recycled row may still show another branch's layout.
                    holder.ll_pic1tuxiao.setVisibility(View.GONE);
                    holder.ll_pic1tu.setVisibility(View.VISIBLE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.GONE);
                    holder.tv_name1da.setMaxLines(8);
                    holder.tv_name1da.setText(newsListBean.getTitle());
                    // The image URL is pic_url, then the item's head image, then the picwhda
                    // suffix. The placeholder shows until the image loads.
                    Picasso.with(getActivity())
                            .load( new_config.pic_url
                                    + newsListBean.getHead_image()+ new_config.picwhda)
                            .placeholder(R.mipmap.jaz_lieb).into( holder.iv_1);
                } else {
                    // Show type 1 with any other news type uses the small-picture block, with an
                    // image and a title of up to 3 lines.
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity())
                            .load( new_config.pic_url
                                    + newsListBean.getHead_image()+ new_config.picwhxiao)
                            .placeholder(R.mipmap.jaz_pic).into( holder.iv_0);
                    holder.tv_name1xiao.setMaxLines(3);
                    holder.tv_name1xiao.setText(newsListBean.getTitle());
                }
            } else {
                // Any other show type uses the small-picture block without its image, so the title
                // gets up to 8 lines.
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1xiao.setMaxLines(8);
                holder.tv_name1xiao.setText(newsListBean.getTitle());
            }

            return view;

        }

    }
    /**
     * Each page holds 10 items, and skip and limit come from getPageMessage. If anything throws,
     * the map is returned with whatever entries were already put.
     */
    public Map<String, String> getDingdanMap(int page) {
        // lasttime is the server time stored by the last first load or refresh for this channel.
        Map<String, String> data = new HashMap<String, String>();
        try {
            // Asks for page `page` with 10 items per page. Index 0 becomes skip and index 1
            // becomes limit.
            int[] databack = js.getPageMessage(page, 10);
            data.put("ChannelID", s_id);
            data.put("skip", databack[0] + "");
            data.put("limit", databack[1] + "");
            data.put("is_first", is_first);
            data.put("lasttime", ConfigV3.getMapValue(s_id));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void setListener() {
        // The refresh listener was already set in onCreateView. The load and scroll-state
        // listeners are added only here.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onVisible() {
        // Runs lazyLoad on every show, so each return to this fragment resets and reloads the list
        // once the view is prepared.
        lazyLoad();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onRefresh() {
        // Waits one second on the main thread before requesting page 1. The request itself then
        // runs on the io thread.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // Waits one second before requesting the page held in currentPage and appending it to the
        // list.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_DOWN);
            }
        }, 1000);
    }

}
