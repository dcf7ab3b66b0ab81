/*
 * Shows one news channel as a lazily loaded list, with a header holding an image carousel and five
 * fixed shortcut rows above a paged list of news items. Nothing is fetched until the view is built
 * and the fragment is visible; lazyLoad then installs a fresh adapter and asks for page 1.
 * Pull-to-refresh and load-more call shuaxinliebiao again with their own load type. shuaxinliebiao
 * builds the query with getDingdanMap and fetches JSON on an io thread, then on the main thread
 * parses it, replaces or extends meizis and updates the adapter and indicators. The steps share
 * meizis, currentPage and the channel's last-fetch time kept by ConfigV3.
 */
package com.alroza.hlj.vTwo3.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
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
import com.alroza.hlj.vTwo3.activity.JiaoYuErActivity;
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

/**
 * 新的竖栏
 */

public class NewJiaoFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {

    /**
     * Holds both the pull-to-refresh spinner and the load-more footer; each success or error path
     * ends the one its load type started.
     */
    private UD_RefreshLayout swipeLayout;
    private ListView listView;
    /**
     * Set at the end of onCreateView; lazyLoad needs both this and isVisible, so a visible hint
     * that arrives before the view exists loads nothing.
     */
    private boolean isPrepared;//标志位，标志已经初始化完成

    private MyAdapter adapter;
    /**
     * Backs MyAdapter. The header view takes list position 0, so list row i shows meizis[i-1]. A
     * first load or refresh replaces the list, while load-more appends to it.
     */
    public List<ListOtherEntity.NewsListBean> meizis;
    /**
     * Loading overlay, shown when the view is built and again whenever the fragment becomes
     * invisible. A response, an error or a missing network hides it.
     */
    private LinearLayout ll_jiazai;

    View view_all, headView;  //总的view
    private TextView toptishi;
    String s_id;
    /**
     * Second part of the s_id argument, sent unchanged as the is_first query value on every
     * request.
     */
    String is_first = "";
    String s_name;
    /**
     * Carousel entries; starts empty and is replaced by each non-empty rotation_graph_list from a
     * response.
     */
    List<ListOtherEntity.RotationGraphListBean> ll;
    private ViewPager vp;
    private MyViewpagerAdapter mypa;
    private Json_Server js = new Json_Server_Impl();

    /**
     * The three load types only need to differ from each other.
     */
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 0x00000110;
    private static final int LOAD_DOWN = 0x00000111;
    /**
     * Next page number for load-more, 1-based. After a first load or refresh it is 2; a load-more
     * then asks for page 2 and leaves it at 3.
     */
    private int currentPage = 1;
    /**
     * Used only to check the network type before the first load in setData.
     */
    ZhangZhen_ zz_=new ZhangZhen_Impl();


    /**
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is read back through getUserVisibleHint. It can arrive before onCreateView,
        // when ll_jiazai is still null; the empty catch absorbs that case.
        super.setUserVisibleHint(isVisibleToUser);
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
     * s_id must already be in the "X!_!Y" form that onCreate splits, otherwise onCreate throws.
     */
    public static NewJiaoFragment newInstance(String s_id, String s_name) {
        NewJiaoFragment fragment = new NewJiaoFragment();
        Bundle args = new Bundle();
        args.putString("s_id", s_id);
        args.putString("s_name", s_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The s_id argument must carry two parts joined by "!_!": the channel id and the
            // is_first flag. With no separator, parts[1] throws, and a missing s_id throws on
            // split.
            String[] parts = arguments.getString("s_id").split("!_!");
            s_id = parts[0];
            is_first = parts[1];
            s_name = arguments.getString("s_name");
        }
    }

//    隐藏
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
    }

    //onCreateView()是为fragment绘制布局的，当fragment可以被看到的时候，会被回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated on its own and only later added as the list's header view, so it
        // scrolls together with the news items.
        view_all = inflater.inflate(R.layout.vtwo3_newjiaofragment, container, false); //父view
        headView = getActivity().getLayoutInflater().inflate(R.layout.hualangjiao, null); //头布局
        toptishi = (TextView) view_all.findViewById(R.id.toptishi); //顶部有更新的提示
        LinearLayout ll_jiaoyu01 = (LinearLayout) headView.findViewById(R.id.ll_jiaoyu01);
        LinearLayout ll_jiaoyu02 = (LinearLayout) headView.findViewById(R.id.ll_jiaoyu02);
        LinearLayout ll_jiaoyu03 = (LinearLayout) headView.findViewById(R.id.ll_jiaoyu03);
        LinearLayout ll_jiaoyu04 = (LinearLayout) headView.findViewById(R.id.ll_jiaoyu04);
        LinearLayout ll_jiaoyu05 = (LinearLayout) headView.findViewById(R.id.ll_jiaoyu05);
        // Each of the five shortcut rows opens JiaoYuErActivity with a fixed id and name in its
        // extras; the rows differ only in those two values.
        ll_jiaoyu01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", "5acac310886bab65ec03c662");
                bundle.putString("name", "教育热点");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), JiaoYuErActivity.class);
                startActivity(intent);
            }
        });
        ll_jiaoyu02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", "5acac317886bab65ec03c664");
                bundle.putString("name", "中小学");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), JiaoYuErActivity.class);
                startActivity(intent);
            }
        });
        ll_jiaoyu03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", "5acac328886bab65ec03c666");
                bundle.putString("name", "大学");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), JiaoYuErActivity.class);
                startActivity(intent);
            }
        });
        ll_jiaoyu04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", "5acac340886bab65ec03c66a");
                bundle.putString("name", "考试资讯");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), JiaoYuErActivity.class);
                startActivity(intent);
            }
        });
        ll_jiaoyu05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", "5acac353886bab65ec03c66c");
                bundle.putString("name", "就业创业");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), JiaoYuErActivity.class);
                startActivity(intent);
            }
        });
        // The refresh listener is set here and again in setListener. The load listener is set only
        // in setListener, so load-more stays off until the first lazyLoad passes.
        swipeLayout = (UD_RefreshLayout) view_all.findViewById(R.id.swipe_container);
        listView = (ListView) view_all.findViewById(R.id.list);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        ll_jiazai = (LinearLayout) view_all.findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);
        ll = new ArrayList<ListOtherEntity.RotationGraphListBean>();
        //轮播图
        vp = (ViewPager) headView.findViewById(R.id.vp);
        // 预先加载的数量
        vp.setOffscreenPageLimit(3);
        // 通过调整viewPager的宽高比例 来调整图片的大小
        DisplayMetrics dm_ = getResources().getDisplayMetrics();
        // The pager is 80% of the screen width, and its height keeps a 640:360 ratio. On a 1080 px
        // screen, w_ = 864 and h_ = 864*360/640 = 486.
        int w_ = (int) (dm_.widthPixels * 8 / 10.0f);
        int h_ = w_ * 360 / 640;
        ViewGroup.LayoutParams linearParams = vp.getLayoutParams(); // 取控件当前的布局参数
        // headView was inflated without a parent, so the pager may have no layout params yet; in
        // that case fresh ones are built with the computed size.
        if (linearParams == null) {
            linearParams = new ViewGroup.LayoutParams(w_, h_);
        } else {
            linearParams.width = w_;// 控件的宽强制设成
            linearParams.height = h_;// 控件的高强制设成
        }
        vp.setLayoutParams(linearParams);
        // viewPager间距
        vp.setPageMargin(5);
        // viewpager动画
        vp.setPageTransformer(true, new MyGallyPageTransformer());
        // Created with an empty list; the pager only receives this adapter in the success
        // consumer, once a non-empty carousel arrives.
        mypa = new MyViewpagerAdapter(getActivity(), true);
        mypa.setMyInfoLists1(ll);
        vp.setCurrentItem(0);
        // The header is added before setData sets any adapter, an order that older ListView
        // versions require.
        listView.addHeaderView(headView);
        // Marking the view prepared before calling lazyLoad lets an already visible fragment load
        // at once. An invisible one waits for setUserVisibleHint(true).
        isPrepared = true;
        //只有prepared、Visible都为true的时候，才开始lazyLoad
        lazyLoad();
        return view_all;
    }

    @Override
    protected void lazyLoad() {
        // Each time both flags hold, init runs again. Becoming visible again therefore rebuilds
        // the adapter and list and fetches page 1 anew.
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
    }

    private void init() {
        setData();
        setListener();
    }

    private void setData() {
        // A fresh empty list and adapter on every call, so the list shows nothing until the first
        // response replaces meizis.
        meizis = new ArrayList<ListOtherEntity.NewsListBean>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 第0项是头布局
                if (i < 1) {
                    return;
                }
                // Shifts past the header; list row 3, for example, reads meizis[2].
                String nid = meizis.get(i - 1).get_id();
                int news_type = meizis.get(i - 1).getNews_type();
                Intent intent = new Intent();
                // A news_type of 2 opens the picture viewer, and anything else opens the HTML
                // page; both get the same four extras.
                if (news_type == 2) {
                    intent.setClass(getActivity(), PicActivity.class);
                } else {
                    intent.setClass(getActivity(), Html_Activity.class);
                }
                intent.putExtra("_id", nid);
                intent.putExtra("name", meizis.get(i - 1).getTitle());
                intent.putExtra("summary", meizis.get(i - 1).getSummary());
                intent.putExtra("channelid", meizis.get(i - 1).getChannel_id());
                startActivity(intent);
            }
        });

        //检测到有网; without one, the empty list shows instead of the loading overlay
        if(zz_.sugar_getAPNType(getActivity())!=-1) {
            shuaxinliebiao(LOAD_FIRST);
        } else {
            ll_jiazai.setVisibility(View.GONE);
        }

    }

    /**
     * itype decides which page is requested and whether the result replaces or extends meizis. The
     * request runs on an io thread, and the result and any error are handled on the main thread.
     */
    public void shuaxinliebiao(final int itype){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // 进网络加载相关
                Map<String, String> map_total_v = new HashMap<String, String>();
                // These cases run on the io thread. First load and refresh always request page 1
                // and set the next page to 2. Load-more requests currentPage and then advances it
                // before any result comes back; the error consumer takes it back when no page
                // comes. Any other itype sends an empty map.
                switch (itype) {
                    case LOAD_FIRST:   //普通加载
                        map_total_v = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_UP:      //刷新
                        map_total_v = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_DOWN:    //加载更多
                        map_total_v = getDingdanMap(currentPage);
                        currentPage++;
                        break;
                }
                // 进网络加载
                String jsonStr = CETMAP.sugar_HttpGetMap(new_config.URL23 + new_config.pindao2 + "/" + s_id, map_total_v);
                // When the request yields null, the error consumer ends the spinner, the loading
                // footer and ll_jiazai.
                if (jsonStr != null) {
                    emitter.onNext(jsonStr);
                } else {
                    emitter.onError(new IOException("no response"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An exception thrown in this consumer, such as a parse failure or a null
                        // list, is passed to the error consumer below.
                        ListOtherEntity otherEntity = GsonUtil.parseJsonWithGson(s, ListOtherEntity.class);
                        // An empty carousel hides the pager. Otherwise it is shown and the adapter is
                        // attached here, not in onCreateView, so the pager has no adapter until the
                        // first response arrives.
                        if (otherEntity.getRotation_graph_list().size() == 0) {
                            vp.setVisibility(View.GONE);
                        } else {
                            vp.setVisibility(View.VISIBLE);
                            ll = otherEntity.getRotation_graph_list();
                            mypa.setMyInfoLists1(ll);
                            vp.setAdapter(mypa);
                        }
                        switch (itype) {
                            case LOAD_FIRST:   //普通加载
                                // Shows lastcount in toptishi and stores datetime_now as this
                                // channel's last time. getDingdanMap sends that value as lasttime
                                // on the next request.
                                ConfigV3.toastview(getActivity(), "" + otherEntity.getLastcount(), toptishi);
                                ConfigV3.setMapValue(s_id, otherEntity.getDatetime_now());
                                meizis = otherEntity.getNews_list();
                                swipeLayout.setRefreshing(false);//关闭进度条
                                break;
                            case LOAD_UP:      //刷新
                                ConfigV3.toastview(getActivity(), "" + otherEntity.getLastcount(), toptishi);
                                ConfigV3.setMapValue(s_id, otherEntity.getDatetime_now());
                                meizis = otherEntity.getNews_list();
                                swipeLayout.setRefreshing(false);//关闭进度条
                                break;
                            case LOAD_DOWN:    //加载更多
                                // An empty page still advanced currentPage in the request step.
                                // The next load-more therefore asks for the page after it, and the
                                // toast reports that nothing more came.
                                meizis.addAll(otherEntity.getNews_list());
                                if (otherEntity.getNews_list().size() == 0) {
                                    zSugar.toast(getActivity(), "没有更多了");
                                }
                                swipeLayout.setLoading(false);
                                break;
                        }
                        // MyAdapter reads the meizis field directly, so this also picks up a list
                        // that was just reassigned by a first load or refresh.
                        adapter.notifyDataSetChanged();
                        ll_jiazai.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No response, or one that failed to parse: the page that load-more
                        // counted is asked again next time, and the indicators end.
                        if (itype == LOAD_DOWN) {
                            currentPage--;
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Every method reads the fragment's current meizis, so sizes and rows follow whatever list
     * that field holds when the ListView asks.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return meizis.size();
        }

        @Override
        public Object getItem(int i) {
            return meizis.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        ViewHolder holder = null;



        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ListOtherEntity.NewsListBean mei = meizis.get(position);
            // Row views and their image sizes are set up only when a row is first inflated;
            // recycled rows keep these sizes and get them back through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vtwo3_list_item, null);
                holder.tv_name1xiao = convertView.findViewById(R.id.tv_name1xiao);
                holder.iv_0 = convertView.findViewById(R.id.iv_0);
                holder.iv_1 = convertView.findViewById(R.id.iv_1);
                holder.iv_31 = convertView.findViewById(R.id.iv_31);
                holder.iv_32 = convertView.findViewById(R.id.iv_32);
                holder.iv_33 = convertView.findViewById(R.id.iv_33);
                holder.tv_name1da = convertView.findViewById(R.id.tv_name1da);
                holder.tv_name3xiao = convertView.findViewById(R.id.tv_name3xiao);
                holder.tv_lm1xiao = convertView.findViewById(R.id.tv_lm1xiao);
                holder.tv_lm1da = convertView.findViewById(R.id.tv_lm1da);
                holder.tv_lm3xiao = convertView.findViewById(R.id.tv_lm3xiao);
                holder.ll_pic1tuxiao = (LinearLayout) convertView.findViewById(R.id.ll_pic1tuxiao);
                holder.llwutu = (TextView) convertView.findViewById(R.id.llwutu);
                holder.ll_pic1tu = (LinearLayout) convertView.findViewById(R.id.ll_pic1tu);
                holder.ll_pic3tu = (LinearLayout) convertView.findViewById(R.id.ll_pic3tu);


                // The three-image views iv_31 to iv_33 share the small image's params; the
                // PiCchuli helpers derive the sizes from the activity and the given numbers.
                LinearLayout.LayoutParams para_one = PiCchuli.changKuan(getActivity(), 3, 60, 260, 170);
                holder.iv_0.setLayoutParams(para_one);
                LinearLayout.LayoutParams para_one2 = PiCchuli.changKuanPx(getActivity(), 60, 640, 272);
                holder.iv_1.setLayoutParams(para_one2);
                holder.iv_31.setLayoutParams(para_one);
                holder.iv_32.setLayoutParams(para_one);
                holder.iv_33.setLayoutParams(para_one);
                LinearLayout.LayoutParams para_onewutu = PiCchuli.changKuanwt(getActivity(), 3, 60);
                holder.llwutu.setLayoutParams(para_onewutu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The same source and time text goes to all three caption views, whichever layout ends
            // up visible.
            holder.tv_lm1xiao.setText(mei.getSource() + "　　" + mei.getPublish_time());
            holder.tv_lm1da.setText(mei.getSource() + "　　" + mei.getPublish_time());
            holder.tv_lm3xiao.setText(mei.getSource() + "　　" + mei.getPublish_time());
            // Three row layouts are possible. show_type 1 with news_type 2 gives the large image;
            // show_type 1 otherwise gives the small image. Any other show_type gives the small-row
            // layout with no image. Every branch sets the visibility of all three containers and
            // iv_0, so a recycled row never keeps its previous layout.
            if (mei.getShow_type() == 1) {   //普通的列表
                if (mei.getNews_type() == 2) {   //说明是大图
                    holder.ll_pic1tuxiao.setVisibility(View.GONE);
                    holder.ll_pic1tu.setVisibility(View.VISIBLE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.GONE);
                    holder.tv_name1da.setMaxLines(8);
                    holder.tv_name1da.setText(mei.getTitle());
                    // The image URL is pic_url + head_image + a size suffix, large here and small
                    // below; the placeholder shows until Picasso loads it.
                    Picasso.with(getActivity()).load(new_config.pic_url + mei.getHead_image() + new_config.picwhda).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);
                } else {   //说明是小图
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(new_config.pic_url + mei.getHead_image() + new_config.picwhxiao).placeholder(R.mipmap.jaz_pic).into(holder.iv_0);
                    holder.tv_name1xiao.setMaxLines(3);
                    holder.tv_name1xiao.setText(mei.getTitle());
                }
            } else {   //没有图的列表
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1xiao.setMaxLines(8);
                holder.tv_name1xiao.setText(mei.getTitle());
            }
            return convertView;
        }

        /**
         * Caches one row's views and is stored as the row's tag, so findViewById runs only on
         * inflation.
         */
        private class ViewHolder {
            private ImageView iv_0, iv_1, iv_31, iv_32, iv_33;
            public TextView tv_name1xiao;
            public TextView tv_name1da;
            public TextView tv_name3xiao;
            public TextView tv_lm1xiao;
            public TextView tv_lm1da;
            public TextView tv_lm3xiao;
            private LinearLayout ll_pic1tuxiao;
            public TextView llwutu;
            private LinearLayout ll_pic1tu;
            private LinearLayout ll_pic3tu;
        }
    }

    /**
     * Turns a 1-based page number and a page size of 10 into skip and limit through
     * getPageMessage. If any step throws, the partly filled map is still returned and the request
     * goes ahead with it.
     */
    public Map<String, String> getDingdanMap(int page) {
        Map<String, String> map_total = new HashMap<String, String>();
        try {
            int[] pageMessage = js.getPageMessage(page, 10);  //例如page为1
            map_total.put("ChannelID", s_id);//频道ID
            map_total.put("skip", pageMessage[0] + "");
            map_total.put("limit", pageMessage[1] + "");
            map_total.put("is_first", is_first);
            // Comes from the datetime_now that the last first load or refresh of this channel
            // stored.
            map_total.put("lasttime", ConfigV3.getMapValue(s_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map_total;
    }

    /**
     * Connects refresh, load-more and scroll-state callbacks to this fragment; the scroll-state
     * handler does nothing.
     */
    private void setListener() {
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
        // Only starts loading when isPrepared is also set; see lazyLoad.
        lazyLoad();
    }

    /**
     * The overlay is shown again in setUserVisibleHint, not here.
     */
    @Override
    protected void onInvisible() {

    }

    @Override
    public void onRefresh() {
        // 下拉
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // Same one-second delay before load-more; the footer stays until setLoading(false) in
        // either consumer.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_DOWN);
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
