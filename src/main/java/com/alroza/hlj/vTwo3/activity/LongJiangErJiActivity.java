/*
 * Shows one fixed news channel as a pull-to-refresh list whose header is a carousel pager.
 * onCreate sizes the pager and adds it as the list header, then calls setData, which attaches the
 * adapter and row clicks and, if the connection check passes, asks shuaxinliebiao for the first
 * page. shuaxinliebiao builds query parameters with getDingdanMap and fetches on an io thread.
 * Back on the main thread it parses the JSON, rebuilds the carousel, and replaces or extends
 * meizis before notifying MyAdapter. Pull-down and load-more reach it through onRefresh and onLoad
 * after a one-second delay, and currentPage carries the paging position between calls.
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

/**
 * The activity is its own refresh, load-more and scroll-state listener, so swipeLayout calls back
 * into onRefresh, onLoad and onScrollStateChanged on this instance.
 */
public class LongJiangErJiActivity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
    /**
     * Loading panel, made visible in onCreate and hidden once any request succeeds or fails.
     */
    private LinearLayout ll_jiazai;

    //加载第一页
    private static final int LOAD_FIRST = 0;
    //下拉刷新
    private static final int LOAD_UP = 272;
    //每次加载更多
    private static final int LOAD_DOWN = 273;

    List<String> imageUrls;
    List<String> imageTitles;
    /**
     * A single pager adapter is created in onCreate. Each response with carousel entries refills
     * it and attaches it to viewPager again.
     */
    private MyViewpagerAdapter mypa;
    private ViewPager viewPager;


    //是否已初始化组件
    private boolean isPrepared;
    private UD_RefreshLayout swipeLayout;
    private ListView listView;

    /**
     * Channel id set in onCreate. It forms the request path and the ChannelID parameter, and it is
     * the key under which ConfigV3 stores the last response time.
     */
    String s_id;
    String s_name;
    /**
     * Sent as the is_first parameter with every page request.
     */
    String is_first = "";
    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter. First-page and refresh responses replace the list object and
     * load-more appends to it, so the adapter reads this field on every call instead of keeping
     * its own reference.
     */
    public List<ListOtherEntity.NewsListBean> meizis;
    View headView;

    private Json_Server jsonServer = new Json_Server_Impl();
    /**
     * The next page number to request. It is written on the io thread inside shuaxinliebiao, and
     * stepped back on the main thread when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Points at the most recently created instance and serves as the Context for intents, image
     * loading and row inflation.
     */
    public static LongJiangErJiActivity instance;
    private TextView toptishi;

    /**
     * Asked in setData for the connection type before the first load.
     */
    ZhangZhen_ zhangZhen = new ZhangZhen_Impl();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtwo3_longjiangerji);


        // The launching intent must carry extras, because the result of getExtras is dereferenced
        // directly.
        Intent intent = getIntent();
        Bundle myBundle = intent.getExtras();
        myBundle.getString("xg");

        // The channel is fixed here, whatever the extras hold.
        s_id = "57650146dcc88e31a7d2e4bd";
        this.is_first = "false";

        s_name = "图说龙江";
        instance = this;
        // iv_zuo, ll_search and the title views are inherited fields, and they are touched only
        // after init_f has run.
        init_f();
        iv_zuo.setImageResource(R.mipmap.back);
        ll_search.setVisibility(View.GONE);


        iv_top_title.setVisibility(View.GONE);
        tv_top_title.setVisibility(View.VISIBLE);
        tv_top_title.setText(s_name);


        // The carousel header is inflated without a parent. It is added as the list header further
        // down, before setData calls setAdapter, an order that older ListView versions require.
        headView = getLayoutInflater().inflate(R.layout.hualang, null);
        swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
        toptishi = (TextView) findViewById(R.id.toptishi);
        listView = (ListView) findViewById(R.id.list);


        swipeLayout.setOnRefreshListener(this);
        //刷新控件
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);

        imageUrls = new ArrayList<String>();


        viewPager = (ViewPager) headView.findViewById(R.id.vp);


        // Keeps up to three pages on each side of the current one attached instead of the default
        // one.
        viewPager.setOffscreenPageLimit(3);


        //设置宽高
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The pager takes 80% of the screen width at a 640:360 ratio. On a 1080 px wide screen
        // that is width 864 and height 486.
        int width = (int) (screenWidth * 8.0F / 10.0F);
        int height = width * 360 / 640;

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // With no existing params the full height is used. When params already exist, the height
        // is 35 px smaller, so the 1080 px example gets 451.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height - 35;

        }

        viewPager.setLayoutParams(layoutParams);


        //设置页间距离
        viewPager.setPageMargin(5);

        MyGallyPageTransformer pageTransformer = new MyGallyPageTransformer();
        // true reverses the drawing order of pages while the transformer runs.
        viewPager.setPageTransformer(true, pageTransformer);


        mypa = new MyViewpagerAdapter(this);


        mypa.setMyInfoLists(imageTitles);


        // Starts on the first slide. Real slides arrive only when a response refills mypa and sets
        // it on viewPager.
        viewPager.setCurrentItem(0);


        listView.addHeaderView(headView);


        isPrepared = true;
        //初始化界面，加载数据
        setData();
        //设置监听器
        setListener();
    }

    /**
     * Registers all three swipeLayout callbacks. The refresh listener was already set in onCreate,
     * and here it is set again with the same object.
     */
    private void setListener() {
        //刷新监听
        swipeLayout.setOnRefreshListener(this);
        //上拉监听
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);


    }

    //加载数据
    private void setData() {
        // meizis gets an empty list before the adapter is attached, so getCount has something to
        // size before any response arrives.
        meizis = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list has headView at position 0, so the row at position maps to meizis index
                // position - 1. A tap on headView itself opens nothing.
                if (position < 1) return;
                String _id = meizis.get(position - 1).get_id();
                int newstype = meizis.get(position - 1).getNews_type();
                Intent intent = new Intent();
                // news_type 2 opens the picture viewer and any other value opens the HTML page.
                // Both receive the same four extras taken from the tapped row.
                if (newstype == 2) {
                    intent.setClass(instance, PicActivity.class);
                } else {
                    intent.setClass(instance, Html_Activity.class);
                }
                intent.putExtra("_id", _id);
                intent.putExtra("name", meizis.get(position - 1).getTitle());
                intent.putExtra("summary", meizis.get(position - 1).getSummary());
                intent.putExtra("channelid", meizis.get(position - 1).getChannel_id());
                startActivity(intent);
            }
        });


        // When the check returns -1 no first load starts. ll_jiazai then stays visible and the
        // list stays empty until the user pulls to refresh.
        int type = zhangZhen.sugar_getAPNType(instance);
        if (type != -1) {
            shuaxinliebiao(LOAD_FIRST);
        }

    }


    /**
     * 请求列表和轮播图数据并刷新界面
     */
    public void shuaxinliebiao(final int itype) {
        // Each call builds its own Observable, so calls that overlap run independently. The HTTP
        // call runs on Schedulers.io, and both consumers run on the main thread.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        Map<String, String> map;
                        // Picks the page and moves currentPage ahead before the request.
                        // LOAD_FIRST asks for page 1 and sets 2, the next LOAD_DOWN asks for 2 and
                        // sets 3, and a refresh resets to page 1 and 2 again. Any other itype
                        // sends an empty parameter map.
                        switch (itype) {
                            case LOAD_FIRST: {
                                map = getDingdanMap(1);
                                currentPage = 2;
                                break;
                            }

                            case LOAD_DOWN: {
                                map = getDingdanMap(currentPage);
                                currentPage = currentPage + 1;
                                break;
                            }
                            case LOAD_UP: {
                                map = getDingdanMap(1);
                                currentPage = 2;
                                break;
                            }
                            default:
                                map = new HashMap<String, String>();
                        }
                        // The path is the configured base plus the channel segment plus s_id, and
                        // the map supplies the query parameters.
                        String result = CETMAP.sugar_HttpGetMap(new_config.URL23 + new_config.pindao2 + "/" + s_id, map);
                        // On a null response the error consumer below ends the spinners and
                        // hides ll_jiazai. The list stays as it was.
                        if (result != null) {
                            emitter.onNext(result);
                        } else {
                            emitter.onError(new IOException("no response"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        //做完耗时操作回到主线程

                        ListOtherEntity listOtherEntity = GsonUtil.parseJsonWithGson(result, ListOtherEntity.class);
                        // With no carousel entries the pager is hidden. A later response with
                        // entries shows it again.
                        if (listOtherEntity.getRotation_graph_list().size() == 0) {
                            viewPager.setVisibility(View.GONE);
                        } else {
                            viewPager.setVisibility(View.VISIBLE);
                            // Fresh lists are built for each carousel response, so entries never
                            // pile up across refreshes.
                            imageUrls = new ArrayList<String>();
                            imageTitles = new ArrayList<>();
                            for (int i = 0; i < listOtherEntity.getRotation_graph_list().size(); i++) {
                                imageUrls.add(listOtherEntity.getRotation_graph_list().get(i).getHead_image());
                                imageTitles.add(listOtherEntity.getRotation_graph_list().get(i).getTitle());
                            }
                            // The adapter receives the whole rotation list. Setting it on the
                            // pager again makes the pager rebuild its pages from the new data.
                            mypa.setMyInfoLists1(listOtherEntity.getRotation_graph_list());
                            viewPager.setAdapter(mypa);


                        }

                        // First load and refresh behave the same. Load-more appends instead of
                        // replacing and stops the bottom spinner rather than the top one.
                        switch (itype) {
                            case LOAD_FIRST: {
                                // Shows the lastcount value in toptishi and stores datetime_now
                                // under s_id. getDingdanMap sends that stored value as lasttime on
                                // the next request.
                                ConfigV3.toastview(LongJiangErJiActivity.this, listOtherEntity.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, listOtherEntity.getDatetime_now());
                                meizis = listOtherEntity.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            }

                            case LOAD_DOWN: {
                                // An empty page only shows a toast. currentPage has already moved
                                // ahead, so the next load-more asks for the page after it.
                                meizis.addAll(listOtherEntity.getNews_list());
                                if (listOtherEntity.getNews_list().size() == 0) {
                                    zSugar.toast(LongJiangErJiActivity.this, "没有更多了");
                                }
                                swipeLayout.setLoading(false);
                                break;
                            }
                            case LOAD_UP: {
                                ConfigV3.toastview(LongJiangErJiActivity.this, listOtherEntity.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, listOtherEntity.getDatetime_now());
                                meizis = listOtherEntity.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            }
                        }

                        // Runs for every itype, after meizis may have been swapped, because the
                        // adapter reads the field anew on each call.
                        adapter.notifyDataSetChanged();

                        ll_jiazai.setVisibility(View.GONE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request or response: a failed load-more asks for the same page
                        // next time.
                        if (itype == LOAD_DOWN) {
                            // Example: after the first load currentPage is 2, and a load-more sets
                            // it to 3 before its request. If that fails, it goes back to 2.
                            currentPage--;
                        }
                        // Both spinners are stopped whatever itype was, since either might be
                        // showing.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 获取数据
     */
    public Map<String, String> getDingdanMap(int page) {
        // jsonServer turns the page number and page size 10 into the skip and limit values. If
        // anything throws, the partly filled map, which may be empty, is still returned and sent.
        Map<String, String> map = new HashMap<String, String>();
        try {
            int[] pageMessage = jsonServer.getPageMessage(page, 10);
            map.put("ChannelID", s_id);
            map.put("skip", pageMessage[0] + "");
            map.put("limit", pageMessage[1] + "");
            map.put("is_first", is_first);
            map.put("lasttime", ConfigV3.getMapValue(s_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //延迟 1 秒执行
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread after the delay. shuaxinliebiao itself moves the network
                // work to the io thread.
                shuaxinliebiao(LOAD_UP);

            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        //延迟 1 秒执行
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Same delayed start as onRefresh, but it asks for the next page instead of page
                // 1.
                shuaxinliebiao(LOAD_DOWN);

            }
        }, 1000);
    }

    /**
     * Scroll-state changes are accepted but have no effect.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }


    /**
     * Positions here count only meizis rows. The ListView handles headView, which is why the click
     * handler subtracts one.
     */
    class MyAdapter extends BaseAdapter {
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

        /**
         * Kept as a field but reassigned on every getView call, so it always matches the row being
         * bound.
         */
        ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListOtherEntity.NewsListBean meizi = meizis.get(position);

            // Inflating and image sizing happen only for new views. Recycled views keep their
            // sizes and get only their text and image re-bound.
            if (convertView == null) {
                //1、实例化viewholder
                holder = new ViewHolder();
                //2、将布局实例化成view
                convertView = LayoutInflater.from(instance).inflate(R.layout.vtwo3_list_item, null);
                //3、每个控件初始化
                holder.tv_name1xiao = (TextView) convertView.findViewById(R.id.tv_name1xiao);
                holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
                holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
                holder.iv_31 = (ImageView) convertView.findViewById(R.id.iv_31);
                holder.iv_32 = (ImageView) convertView.findViewById(R.id.iv_32);
                holder.iv_33 = (ImageView) convertView.findViewById(R.id.iv_33);
                holder.tv_name1da = (TextView) convertView.findViewById(R.id.tv_name1da);
                holder.tv_name3xiao = (TextView) convertView.findViewById(R.id.tv_name3xiao);
                //日期。来源
                holder.tv_lm1xiao = (TextView) convertView.findViewById(R.id.tv_lm1xiao);
                holder.tv_lm1da = (TextView) convertView.findViewById(R.id.tv_lm1da);
                holder.tv_lm3xiao = (TextView) convertView.findViewById(R.id.tv_lm3xiao);
                //嵌套父布局
                holder.ll_pic1tuxiao = (LinearLayout) convertView.findViewById(R.id.ll_pic1tuxiao);
                holder.llwutu = (TextView) convertView.findViewById(R.id.llwutu);
                holder.ll_pic1tu = (LinearLayout) convertView.findViewById(R.id.ll_pic1tu);
                holder.ll_pic3tu = (LinearLayout) convertView.findViewById(R.id.ll_pic3tu);

                //4、设置图片大小
                LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(instance, 3, 60, 260, 170);
                // One params object is shared by iv_0 and the three small images, so changing it
                // resizes all four.
                holder.iv_0.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams bigLayoutParams = PiCchuli.changKuanPx(instance, 60, 640, 272);
                holder.iv_1.setLayoutParams(bigLayoutParams);

                holder.iv_31.setLayoutParams(layoutParams);
                holder.iv_32.setLayoutParams(layoutParams);
                holder.iv_33.setLayoutParams(layoutParams);

                //5、绑定tag
                convertView.setTag(holder);

            } else {
                //1、重用之前实例化的holder
                holder = (ViewHolder) convertView.getTag();
            }


            String source = meizi.getSource();
            String ldate = meizi.getPublish_time();

            // All three label variants get the same source and date, joined by two full-width
            // spaces. This keeps recycled rows from showing stale text whichever layout is
            // visible.
            holder.tv_lm1xiao.setText(source + "　　" + ldate);
            holder.tv_lm1da.setText(source + "　　" + ldate);
            holder.tv_lm3xiao.setText(source + "　　" + ldate);


            // Every row is forced into the single large-image layout, whatever its news_type.
            holder.ll_pic1tuxiao.setVisibility(View.GONE);
            holder.ll_pic1tu.setVisibility(View.VISIBLE);
            holder.ll_pic3tu.setVisibility(View.GONE);


            /*
            只有一个小图ll_pic1tuxiao
            只有一个大图片ll_pic1tu
            三张小图ll_pic3tu
             */

            holder.iv_0.setVisibility(View.GONE);

            holder.tv_name1da.setMaxLines(8);
            holder.tv_name1da.setText(meizi.getTitle());

            // The image URL is the configured prefix, the row's head_image and the configured
            // suffix. The placeholder shows until Picasso finishes, and a new load into a recycled
            // ImageView replaces any pending one for it.
            String imageUrl = new_config.pic_url + meizi.getHead_image() + new_config.picwhda;
            Picasso.with(instance).load(imageUrl).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);


            return convertView;
        }


        /**
         * Caches the views found for one inflated row. It is stored as the row's tag so that
         * recycled rows skip findViewById.
         */
        private class ViewHolder {
            private ImageView iv_0;
            private ImageView iv_1;
            private ImageView iv_31;
            private ImageView iv_32;
            private ImageView iv_33;
            private LinearLayout ll_pic1tu;
            private LinearLayout ll_pic1tuxiao;
            private LinearLayout ll_pic3tu;
            public TextView llwutu;
            public TextView tv_lm1xiao, tv_lm1da, tv_lm3xiao, tv_name1xiao, tv_name1da, tv_name3xiao;
        }
    }


}
