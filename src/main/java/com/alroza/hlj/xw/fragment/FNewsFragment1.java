/*
 * Shows a paged news list for one channel, with a rotating image banner as the list header, and
 * loads data only once the fragment has its views and is visible. onCreateView builds the views
 * and sets isPrepared. lazyLoad is called from there and from each visibility change, and runs
 * init, which creates the adapter and fetches page one. shuaxinliebiao fetches a page on an io
 * thread; back on the main thread it fills the banner and either replaces or extends the shared
 * meizis list that the adapter and click handler read. Pull-to-refresh and load-more each schedule
 * a request one second later, and currentPage tracks which page comes next.
 */
package com.alroza.hlj.xw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;
import com.alroza.hlj.xw.config.GsonUtil;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.entity.PiCchuli;
import com.alroza.hlj.xw.entity.ShouYeLieBiao;
import com.alroza.hlj.xw.fragment.h.CETMAP;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * The fragment is its own refresh, load-more and scroll-state listener, so UD_RefreshLayout calls
 * back into onRefresh, onLoad and onScrollStateChanged here.
 */
public class FNewsFragment1 extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {

    /**
     * The three load kinds are only compared for equality in shuaxinliebiao; pull-to-refresh sends
     * LOAD_UP and load-more sends LOAD_DOWN.
     */
    private static final int LOAD_DOWN = 0x111;
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_FIRST = 0;
    /**
     * Rows shown by MyAdapter. A first load or a refresh replaces this list and load-more appends
     * to it. The adapter and the item click listener read the field on every call, so a replaced
     * list is picked up after notifyDataSetChanged.
     */
    public List<ShouYeLieBiao.NewsListBean> meizis;
    /**
     * Second part of the s_id argument, sent unchanged as the is_first request parameter.
     */
    String is_first = "";
    Banner banner;
    String s_id, s_name;
    View view_all;
    View headView;
    private Json_Server jsonServer = new Json_Server_Impl();
    /**
     * Next page that load-more asks for; it starts at 1 and becomes 2 after any page-one load.
     */
    private int currentPage = 1;
    private UD_RefreshLayout swipeLayout;
    private ListView listView;
    private MyAdapter adapter;
    private LinearLayout ll_jiazai;

    /**
     * Set at the end of onCreateView; until then lazyLoad returns without loading.
     */
    private boolean isPrepared;

    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * Becoming visible calls onVisible, which loads if the views already exist. Becoming hidden
     * shows the loading overlay again, so it is up when the fragment next appears and reloads. The
     * empty catch covers a hint that arrives before onCreateView, while ll_jiazai is still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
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
     * s_id must have the form id!_!flag, because onCreate splits it into the channel id and
     * is_first.
     */
    public static FNewsFragment1 newInstance(String s_id, String s_name) {
        FNewsFragment1 fragment = new FNewsFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("s_id", s_id);
        bundle.putString("s_name", s_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Example: "12!_!1" gives s_id "12" and is_first "1". The string must contain the
            // separator, or parts[1] does not exist.
            String[] parts = bundle.getString("s_id").split("!_!");
            s_id = parts[0];
            is_first = parts[1];


            s_name = bundle.getString("s_name");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_all = inflater.inflate(R.layout.fragment_main, container, false);

        // Inflated without a parent; it becomes list position 0 through addHeaderView below.
        headView = getActivity().getLayoutInflater().inflate(R.layout.lunbotu, null);

        swipeLayout = (UD_RefreshLayout) view_all.findViewById(R.id.swipe_container);
        listView = (ListView) view_all.findViewById(R.id.list);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        ll_jiazai = (LinearLayout) view_all.findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);

        banner = (Banner) headView.findViewById(R.id.banner);
        int screenWidth = zz_.sugar_get_width_height(getActivity())[0];
        // Keeps the banner at 370:835 of the screen width. With integer math, a 1080 px wide
        // screen gives 1080*370/835 = 478 px.
        int bannerHeight = (screenWidth * 370 / 835);
        LinearLayout.LayoutParams paramsw = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        banner.setLayoutParams(paramsw);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        banner.setBannerStyle(5);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);

        //设置图片集合
        List<String> images = new ArrayList<String>();
        //设置标题集合（当banner样式有显示title时）
        List<String> titles = new ArrayList<>();
        // The banner starts with empty image and title lists; each response supplies the real
        // ones.
        banner.setImages(images);
        banner.setBannerTitles(titles);
        //设置轮播时间
        banner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用

        banner.start();

        // The header takes list position 0, so every item position is one ahead of its meizis
        // index.
        listView.addHeaderView(headView);
        isPrepared = true;
        // Loads now if the visibility hint has already arrived; otherwise the later visibility
        // change triggers the load.
        lazyLoad();
        return view_all;
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed because the hint can come before or after onCreateView, and
        // whichever comes second does the load. Each later return to visibility runs init again,
        // which rebuilds the adapter and fetches page one.
        if (!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        init();
    }

    private void init() {
        setData();
        setListener();
    }

    private void setData() {
        // A new empty list and adapter are made on every init, so earlier rows disappear until
        // page one arrives.
        meizis = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position - 1 removes the header offset to get the meizis index.
                String _id = meizis.get(position - 1).get_id();
                int news_type = meizis.get(position - 1).getNews_type();
                Intent intent = new Intent();//内容页面
                if (news_type == 1) {
                    intent.setClass(getActivity(), Html_Activity.class);
                } else {
                    intent.setClass(getActivity(), NewsViewPagerActivity.class);
                }

                intent.putExtra("_id", _id);
                intent.putExtra("name", meizis.get(position - 1).getTitle());
                intent.putExtra("summary", meizis.get(position - 1).getSummary());
                startActivity(intent);
            }
        });
        //如果网络连接存在
        if (zz_.sugar_getAPNType(getActivity()) != -1) {
            // Without a connection no request is made, so the loading overlay stays visible.
            shuaxinliebiao(LOAD_FIRST);// 刷新列表，第一次刷新
        }
    }

    /**
     * Builds the request parameters for the given load kind and runs the HTTP GET on an io thread;
     * the raw JSON is delivered on the main thread. The success consumer refreshes the banner,
     * then replaces or extends meizis. The error consumer stops both spinners. Any other itype
     * sends an empty parameter map and only redraws the list.
     */
    public void shuaxinliebiao(final int itype) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params;
                switch (itype) {

                    // Pull-down and first load both fetch page 1 and set the next page to 2.
                    // LOAD_DOWN fetches currentPage and then advances it. The counter moves when
                    // the request is built; a failed LOAD_DOWN moves it back.
                    case LOAD_UP:
                        params = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_DOWN:
                        params = getDingdanMap(currentPage);
                        currentPage++;
                        break;
                    case LOAD_FIRST:
                        params = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    default:
                        params = new HashMap<String, String>();
                        break;
                }
                // The URL is URL22 + pindao2 + "/" + channel id, and the page parameters come from
                // getDingdanMap.
                String json = CETMAP.sugar_HttpGetMap(new_config.URL22 + new_config.pindao2 + "/" + s_id, params);//获取数据
                // A null response is an error: the error consumer below ends the spinners and
                // the loading overlay.
                if (json != null) {
                    e.onNext(json);
                } else {
                    e.onError(new IOException("no response"));
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {

                        // Parsed on the main thread. It is final so the banner click listener can
                        // read this response's rotation list.
                        final ShouYeLieBiao fanHuiZhi = GsonUtil.parseJsonWithGson(json, ShouYeLieBiao.class);

                        //设置轮播图
                        if (fanHuiZhi.getRotation_graph_list().size() == 0) {
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            List<String> images = new ArrayList<String>();
                            List<String> titles = new ArrayList<>();
                            // images and titles are filled in the same order, so the banner pairs
                            // each image with its title.
                            for (int i = 0; i < fanHuiZhi.getRotation_graph_list().size(); i++) {
                                images.add(fanHuiZhi.getRotation_graph_list().get(i).getHead_image());
                                titles.add(fanHuiZhi.getRotation_graph_list().get(i).getTitle());
                            }

                            banner.setImages(images);
                            banner.setBannerTitles(titles);


                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // position indexes the rotation list of this response,
                                    // captured as fanHuiZhi.
                                    String _id = fanHuiZhi.getRotation_graph_list().get(position).get_id();
                                    String title = fanHuiZhi.getRotation_graph_list().get(position).getTitle();
                                    int news_type = fanHuiZhi.getRotation_graph_list().get(position).getNews_type();
                                    Intent intent = new Intent();//内容页面
                                    if (news_type == 1) {
                                        intent.setClass(getActivity(), Html_Activity.class);
                                    } else {
                                        intent.setClass(getActivity(), NewsViewPagerActivity.class);
                                    }
                                    intent.putExtra("_id", _id);
                                    intent.putExtra("name", title);
                                    intent.putExtra("summary", "示例资讯");
                                    startActivity(intent);
                                }
                            });
                            // The banner is restarted after each response so it shows the new
                            // lists.
                            banner.start();
                        }


                        //加载新闻
                        switch (itype) {
                            case LOAD_UP:
                                // Replaces the list object and drops any pages loaded earlier.
                                meizis = fanHuiZhi.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_DOWN:
                                // Appends the next page after the rows already shown.
                                meizis.addAll(fanHuiZhi.getNews_list());
                                swipeLayout.setLoading(false);
                                break;
                            case LOAD_FIRST:
                                meizis = fanHuiZhi.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            default:
                                break;
                        }
                        // Needed in all branches: the adapter reads meizis afresh, so a replaced
                        // or extended list only appears after this call.
                        adapter.notifyDataSetChanged();
                        // The overlay is hidden once a response has been applied or has failed.
                        ll_jiazai.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed next page is asked for again by the next load-more.
                        if (itype == LOAD_DOWN) {
                            currentPage--;
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });


    }

    //构造分页请求参数
    public Map<String, String> getDingdanMap(int currentPage) {
        // The parameter hides the field currentPage. getPageMessage gets the page number and a
        // page size of 10, and its two results are sent as skip and limit. If any step throws, the
        // map is returned with only the entries added before the failure.
        Map<String, String> map = new HashMap<String, String>();

        try {
            int[] pageMessage = jsonServer.getPageMessage(currentPage, 10);
            map.put("ChannelID", s_id);
            map.put("skip", "" + pageMessage[0]);
            map.put("limit", "" + pageMessage[1]);
            map.put("is_first", is_first);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void setListener() {
        // The refresh listener is set again, as in onCreateView. The load and scroll listeners are
        // first attached here, so load-more only works after the first lazy load.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }


    //数据适配器Adapter
    class MyAdapter extends BaseAdapter {

        /**
         * A single holder shared by all rows; every getView call reassigns it, so it is only valid
         * for the row being bound.
         */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // position is already a meizis index, because the list view removes the header offset
            // before it calls this adapter.
            final ShouYeLieBiao.NewsListBean item = meizis.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sy_list_item, null);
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

                // Layout params are computed once for each inflated row. The same small-picture
                // params object is used for iv_0 and for the three pictures.
                LinearLayout.LayoutParams smallPicParams = PiCchuli.changKuan(getActivity(), 3, 60, 153, 100);
                holder.iv_0.setLayoutParams(smallPicParams);
                LinearLayout.LayoutParams largePicParams = PiCchuli.changKuanPx(getActivity(), 60, 235, 100);
                holder.iv_1.setLayoutParams(largePicParams);
                holder.iv_31.setLayoutParams(smallPicParams);
                holder.iv_32.setLayoutParams(smallPicParams);
                holder.iv_33.setLayoutParams(smallPicParams);

                LinearLayout.LayoutParams wutuParams = PiCchuli.changKuanwt(getActivity(), 3, 60);
                holder.llwutu.setLayoutParams(wutuParams);
                // The holder is kept on the row view, so a recycled row skips the view lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置栏目名称
            holder.tv_lm1xiao.setText(item.getChannel_name());
            // The channel name goes into all three labels, so the label of whichever layout is
            // shown has it.
            holder.tv_lm1da.setText(item.getChannel_name());
            holder.tv_lm3xiao.setText(item.getChannel_name());
            //设置显示格式
            if (item.getShow_type() == 0) {
                // Rows are recycled, so each branch sets all three layouts and iv_0 explicitly.
                // Show type 0 is a title-only row in the small layout.
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1xiao.setText(item.getTitle());
            } else if (item.getShow_type() == 1) {
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                // Show type 1: the small layout with the head image in iv_0, loaded from pic_url +
                // head image + picwhxiao.
                holder.iv_0.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image() + new_config.picwhxiao).into(holder.iv_0);
                holder.tv_name1xiao.setText(item.getTitle());
            } else if (item.getShow_type() == 2 && item.getImages().size() < 3) {
                // Show type 2 with fewer than three images: the small layout with iv_0 hidden,
                // though the head image is still loaded into it.
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image() + new_config.picwhxiao).into(holder.iv_0);
                holder.tv_name1xiao.setText(item.getTitle());
            } else if (item.getShow_type() == 2 && item.getImages().size() >= 3) {
                // Show type 2 with three or more images: the three-picture layout shows images 0
                // to 2, and any further images are not shown.
                holder.ll_pic1tuxiao.setVisibility(View.GONE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.VISIBLE);
                holder.iv_0.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(0).getUrl() + new_config.picwhxiao).into(holder.iv_31);
                Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(1).getUrl() + new_config.picwhxiao).into(holder.iv_32);
                Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(2).getUrl() + new_config.picwhxiao).into(holder.iv_33);
                holder.tv_name3xiao.setText(item.getTitle());
            } else if (item.getShow_type() == 3) {
                // Show type 3: the large layout, with the head image loaded without the picwhxiao
                // suffix.
                holder.ll_pic1tuxiao.setVisibility(View.GONE);
                holder.ll_pic1tu.setVisibility(View.VISIBLE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1da.setText(item.getTitle());
                Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image()).into(holder.iv_1);
            }


            return convertView;
        }

        private class ViewHolder {
            public TextView tv_name1xiao, tv_name1da, tv_name3xiao, tv_lm1xiao, tv_lm1da, tv_lm3xiao;
            private ImageView iv_0, iv_1, iv_31, iv_32, iv_33;
            private LinearLayout ll_pic1tuxiao, ll_pic1tu, ll_pic3tu;
            public TextView llwutu;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    protected void onVisible() {
        lazyLoad();
    }

    @Override
    protected void onInvisible() {
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The request starts one second after the gesture, on the main thread. The refresh spinner
        // keeps turning until the success or error consumer stops it.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_UP);// 重新加载第一页
            }
        }, 1000);
    }

    //上拉加载
    @Override
    public void onLoad() {
        // Load-more uses the same one-second delay. The page number is taken and advanced when the
        // request is built.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_DOWN);// 加载下一页
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    //轮播图设置
    public class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each banner path is an image key from the response; it gets the pic_url prefix and
            // the piclunhuantu suffix.
            Picasso.with(context).load(new_config.pic_url + path + new_config.piclunhuantu).into(imageView);
        }
    }
}
