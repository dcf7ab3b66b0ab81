/*
 * Shows one channel's news list under a header image carousel, first from the local cache and then
 * page by page from the network. newInstance packs the channel arguments, onCreate splits them,
 * and onCreateView builds the views and calls lazyLoad, which hands off to initView once the views
 * exist and the fragment is visible. initView fills the carousel with two placeholder pages,
 * starts the 3-second auto-advance handler, and calls setData, which shows the cached rows and,
 * when a network is available, starts a LOAD_FIRST task. Pull-to-refresh and load-more each start
 * a LoadTask_SecondPage_2 after a one-second delay; its onPostExecute replaces or appends to the
 * shared list that lb_Adapter_nb shows, and currentPage holds the next page to request.
 */
package com.alroza.hlj.xw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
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

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.bean.ImagePic;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_Impl;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * 新闻消息页面
 *
 */

public class NewsFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener,ViewPager.OnPageChangeListener {

    //本地& 接口
    String
            is_first = "",
            s_id,//频道
            s_name;//名字

    // 本地常量
    private static final int LOAD_FIRST = 0;
    /**
     * The three load codes go into the task as its parameter and come back as its result, so they
     * must stay distinct from each other and from -1 and -2, which onPostExecute reads as failure
     * codes.
     */
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;

    //数据层
    private int currentPage = 1;                        //当前的页数
    /**
     * Created in setData and kept for the view's lifetime; every later load calls setLb on this
     * same instance and notifies it.
     */
    private lb_Adapter_nb adapter_zhu;                      //适配器

    /**
     * list is the list the adapter shows and the list the row click handler indexes into, so it
     * must be replaced or appended to together with setLb; list_lht holds the entities behind the
     * carousel pages.
     */
    private List<Entity_> list, list_lht;                   //文章列表


    /**
     * Set in onCreateView and cleared by lazyLoad, so the initial load happens again only after a
     * new view is created.
     */
    private boolean isPrepared;             //是否准备


    //控件层：文章 六合图 [需要滑动]
    private UD_RefreshLayout swipeLayout;
    /**
     * The list holds headView as its first row, so list positions are offset by one until that
     * header is removed.
     */
    private ListView listView;
    /**
     * Holds one dot per carousel page; initViewPagerView and the pager adapter rebuild it, and
     * onPageSelected moves the focus.
     */
    private LinearLayout pointLinear;
    private ViewPager viewPager;            //图片组件

    //控件层：界面的主要控件
    View
            view_all,
            headView;

    //接口累
    ZhangZhen_ sugarTool = new ZhangZhen_Impl();

    //* 图片 ViewPager *//
    private ViewpagerAdapter v_adapter;           //viewPage的View组件
    private int[] img_arr = new int[]{R.mipmap.yd01, R.mipmap.yd01, R.mipmap.yd01};           //本地默认的资源图片图片
    /**
     * Parses a list response into an entity whose getList_b holds the article rows and whose
     * getList_a holds the carousel entries.
     */
    private Seven_JieXi_ seven_jieXi_ = new Seven_JieXi_Impl();
    /**
     * Serves the cache reads and writes, keyed by hc_news_list plus the channel id, and the paging
     * numbers for requests.
     */
    private Json_Server jsonServer = new Json_Server_Impl();


    //* 展示六合图 *//
    private List<View> mImgList = new ArrayList<>();


    /*****java 方法******/
    static public NewsFragment newInstance(String id, String name) {
        // The id passed in must hold the channel id and a second value joined by "!_!", because
        // onCreate splits it and reads both parts.
        Bundle bundle = new Bundle();
        NewsFragment fragment = new NewsFragment();
        bundle.putString("s_id", id);
        bundle.putString("s_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }//新实例

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // For example "12!_!1" gives s_id "12" and is_first "1"; an id with no "!_!" yields
            // one part, and reading index 1 then throws.
            String[] bundle_s = bundle.getString("s_id").split("!_!");
            s_id = bundle_s[0];
            is_first = bundle_s[1];
            s_name = bundle.getString("s_name");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_all = inflater.inflate(R.layout.fragment_main, container, false);
        // Inflated with no parent so it can be added as a list header below; the carousel and the
        // dots live in this header.
        headView = getActivity().getLayoutInflater().inflate(R.layout.viewpager_header, null);
        swipeLayout = (UD_RefreshLayout) view_all.findViewById(R.id.swipe_container);

        /*--------------设置控件---------------*/
        listView = (ListView) view_all.findViewById(R.id.list);
        pointLinear = (LinearLayout) headView.findViewById(R.id.point);
        // Dots stay hidden for the placeholder pages and are shown only when initViewPagerView is
        // called with showDots true.
        pointLinear.setVisibility(View.GONE);
        viewPager = (ViewPager) headView.findViewById(R.id.viewpager);

        /*--------------设置点击事件---------------*/
        swipeLayout.setOnRefreshListener(this);         //设置顶部下拉刷新
        // Each page change moves the focused dot through onPageSelected.
        viewPager.addOnPageChangeListener(this);        //viewPage变化

        /*--------------设置刷新颜色---------------*/
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        /********本地常量********/
        list_lht = new ArrayList<>();

        /********默 认 设 置********/
        v_adapter = new ViewpagerAdapter();             //viewPage的View组件
        // The header is added here, before first() sets the list adapter, because older ListView
        // versions reject a header added after setAdapter.
        listView.addHeaderView(headView);

        /* 列表数据 */
        isPrepared = true;
        // If the fragment is not yet visible, this call returns early and the later
        // setUserVisibleHint(true) starts the load instead.
        lazyLoad();
        return view_all;
    }

    //方法： 预加载
    @Override
    protected void lazyLoad() {
        // initView runs only once the views exist and the fragment is visible. It is called from
        // both onCreateView and onVisible, so whichever comes last starts the load, once per view.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
        initView();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        // Visibility is the second condition lazyLoad waits for; it does nothing while isPrepared
        // is false.
        lazyLoad();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView; isVisible is still recorded, and the load waits
        // until onCreateView's own lazyLoad call.
        if (getUserVisibleHint()) {
            isVisible = true;
            zSugar.log(getActivity(), "2可见" + s_name);
            onVisible();
        } else {
            isVisible = false;
            zSugar.log(getActivity(), "2不可见" + s_name);
            onInvisible();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending auto-advance message, which would otherwise keep calling
        // setCurrentItem on the destroyed pager every 3 seconds.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 隐藏状态变化时记录日志
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show only write a log line here; loading depends on setUserVisibleHint, not on
        // this callback.
        super.onHiddenChanged(hidden);
        if (hidden) {
            zSugar.log(getActivity(), "不可见" + s_name);
        } else {
            zSugar.log(getActivity(), "当前可见" + s_name);
        }
    }

    //初始化
    private void initView() {
        //初始化六合图
        //因为 无数据不加载viewPage

        Entity_ temp;
        // One placeholder entity with the isLht flag set, added twice, gives two carousel pages
        // that show the launcher icon and no title until the LOAD_FIRST response replaces them.
        temp = new Entity_();
        temp.setLht(true);
        temp.setHead_image("");
        list_lht.add(temp);
        list_lht.add(temp);
        try {
            // showDots false keeps the dot row hidden for the placeholders; any exception leaves
            // mImgList as far as it was built.
            initViewPagerView(list_lht, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mImgList is the same list object that initViewPagerView clears and refills, so later
        // rebuilds reach the adapter by notifying it.
        v_adapter.setmList(mImgList);
        viewPager.setAdapter(v_adapter);
        viewPager.setCurrentItem(0);
        //发送ViewPage消息
        setData();
        // Adds the load-more and scroll listeners; the refresh listener was already set in
        // onCreateView and is set again here.
        setListener();
        // The first auto-advance comes 3 seconds after the views load; each handled message posts
        // the next one.
        handler.sendEmptyMessageDelayed(0, 3 * 1000);
    }//初始化view

    //轮播图自动翻页
    private static final int DOWN_UP = 10000;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message other than DOWN_UP advances one page (after the last page of a short
            // carousel, back to the first) and posts the next one 3 seconds later, so a single
            // message keeps the carousel turning. A DOWN_UP message is taken without reposting.
            switch (msg.what) {
                case DOWN_UP:
                    break;
                default:
                    // With the two placeholder pages getCount is 2, so page 1 moves to (1 + 1) % 2
                    // = 0; with three or more pages the count is Integer.MAX_VALUE and the item
                    // simply grows by one.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % v_adapter.getCount());// 切换下一张图片
                    handler.sendEmptyMessageDelayed(0, 3 * 1000);// 每隔3秒发一个消息
                    break;
            }
        }
    };

    /*
    * 方法:  加载头部六合图
     * lhuantu:六合图
    * */
    private void initViewPagerView(List<Entity_> list, boolean showDots) throws Exception {
        // Both the page list and the dot row are emptied first, so a repeated call replaces the
        // carousel rather than adding to it.
        mImgList.clear();
        pointLinear.removeAllViews();
        // Each entity yields one page view, with its click handler, and one dot.
        for (int i = 0; i < list.size(); i++) {
            /*第一步：加载布局*/
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.lht_items, null);
            /*第二步：设置控件属性*/
            ImageView imageView = (ImageView) view.findViewById(R.id.f_lht_iv);
            TextView textView = (TextView) view.findViewById(R.id.f_lht_tv);
            final Entity_ lhuantu = list.get(i);
            // Entities without the isLht flag load their head image from pic_url with the jaz_pic
            // placeholder and show their title; flagged ones, like initView's placeholders, get
            // the launcher icon and no text.
            if (!lhuantu.isLht()) {
                /*图片*/
                ImagePic.loadImage(new_config.pic_url + lhuantu.getHead_image(),
                        imageView,
                        R.mipmap.jaz_pic,
                        R.mipmap.jaz_pic,
                        192, 192);
                /*名字*/
                textView.setText(" " + lhuantu.getTitle());

            } else {
                textView.setText("");
                imageView.setBackgroundResource(R.mipmap.ic_launcher);
            }

            mImgList.add(view);
            // lhuantu is captured per page, so each page opens its own entity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//_id
                    String _id = lhuantu.get_id(),
                            tittle = lhuantu.getTitle();
                    int news_type = lhuantu.getNews_type();
                    /***跳转***/
                    Intent intent = new Intent();
                    // News type 1 opens the HTML page and any other type opens the picture pager;
                    // both receive the id, the title and a fixed summary text.
                    if (news_type == 1) {
                        intent.setClass(getActivity(), Html_Activity.class);
                    } else {
                        intent.setClass(getActivity(), NewsViewPagerActivity.class);
                    }
                    intent.putExtra("_id", _id);
                    intent.putExtra("name", tittle);
                    intent.putExtra("summary", "示例资讯");
                    startActivity(intent);

                }
            });//监听


            // 创建动态点,就放在一个LineLayout里面
            ImageView img = new ImageView(getActivity());
            // Each dot is 15 by 15 pixels with 10 pixels on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            // 修改点的外边距
            params.leftMargin = 10;
            params.rightMargin = 10;
            img.setLayoutParams(params);
            // 每加载出来一个点，让其设为不被选中
            img.setBackgroundResource(R.drawable.dot_normal);
            // 让第一个点被选中
            if (i == 0) {
                // enabled 可用和不可用，不可用，不能点击
                // 点：被选中了（重点是被显示出来了），可用可不可用。
                // 按钮：被选中了（重点是被点击），前提是可用
                img.setEnabled(true);
                // The first dot starts focused because the pager is set to item 0 right after this
                // rebuild.
                img.setBackgroundResource(R.drawable.dot_focused);
            } else {
                img.setEnabled(false);
            }
            pointLinear.addView(img);

        }//创建ViewPage子View

        // The dots are built either way; this flag only controls whether the row is visible.
        if (showDots) {
            pointLinear.setVisibility(View.VISIBLE);
        } else {
            pointLinear.setVisibility(View.GONE);
        }

    }//加载Image

    /**
     * Starts list with a fresh empty list so the adapter has one even when the cache is empty or
     * unreadable.
     */
    private void setData() {
        list = new ArrayList<>();//初始化数据
        adapter_zhu = new lb_Adapter_nb(getActivity());//适配器
        first();
        //若网络正常
        if (sugarTool.sugar_getAPNType(getActivity()) != -1) {
            new LoadTask_SecondPage_2().execute(LOAD_FIRST);
        }
    }

    private void first() {
        String json;
        try {
            // The cache key is the same one the task writes after a non-empty first page or
            // refresh, so this shows the last good response for the channel.
            json = jsonServer.cache_json_get_one(getActivity(), new_config.hc_news_list + s_id);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed cache read is treated like an empty cache.
            json = "";
        }
        try {
            //判断：缓存是否有数据
            if (json.length() > 0) {
                //解析加载更新列表
                list = seven_jieXi_.getzhuliebiao(json).getList_b();
                // Both branches raise currentPage from 1 to 2; a LOAD_FIRST task later resets it
                // to 1 and ends at 2 again.
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
            }//从缓存里面加载数据
            else {
                //列表数据
                currentPage++;

                swipeLayout.setVisibility(View.VISIBLE);
            }//列表为空
            // The adapter is attached to the list view only here; later loads update it through
            // setLb and notifyDataSetChanged.
            adapter_zhu.setLb(list);
            listView.setAdapter(adapter_zhu);

            //列表展示： 点击跳转
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id and type are read back from hidden text views that getView fills for
                    // every row, so each row layout must contain tv_art_id and tv_news_type.
                    TextView textView = (TextView) view.findViewById(R.id.textView);
                    TextView artIdView = (TextView) view.findViewById(R.id.tv_art_id);
                    TextView type = (TextView) view.findViewById(R.id.tv_news_type);
                    String _id = artIdView.getText().toString();
                    // The type text is the number getView wrote, for example "1", which opens the
                    // HTML page.
                    int news_type = Integer.valueOf(type.getText().toString());
                    /***跳转***/
                    Intent intent = new Intent();
                    if (news_type == 1) {
                        intent.setClass(getActivity(), Html_Activity.class);
                    } else {
                        intent.setClass(getActivity(), NewsViewPagerActivity.class);
                    }
                    intent.putExtra("_id", _id);
                    intent.putExtra("name", textView.getText().toString());
                    // position 含头部视图，需减去
                    intent.putExtra("summary", list.get(position - listView.getHeaderViewsCount()).getDescribe());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }//解析列表
    }

    //下拉刷新设置监听器
    private void setListener() {
        // Each listener is set to this fragment, which dispatches refresh, load-more and list
        // scroll events to the methods below.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        //上拉记载监听器
        swipeLayout.setMonScrollStateChangedListener(this);
    }//设置刷新 & 上拉

    //方法： 刷新
    @Override
    public void onRefresh() {
        // The refresh task starts one second after the gesture, posted on the refresh layout's
        // message queue.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTask_SecondPage_2().execute(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // The load-more task is posted the same way; the footer stays visible until onPostExecute
        // calls setLoading(false).
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTask_SecondPage_2().execute(LOAD_DOWN);
            }
        }, 1000);
    }

    /***
     * 获取文章列表的分页参数
     */
    public Map<String, String> getMap_post(int currentPage) {
        // The paging numbers come from getPageMessage with a page size of 10; if that call throws,
        // the map is returned empty and the request goes out without skip and limit.
        Map<String, String> map = new HashMap<>();/*---------初始化------------*/
        try {
            int[] pageMessage = jsonServer.getPageMessage(currentPage, 10);
            map.put("skip", pageMessage[0] + "");
            map.put("limit", pageMessage[1] + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /* 文章列表适配器
     */
    public class lb_Adapter_nb extends BaseAdapter
    {
        /**
         * The adapter keeps no copy: lb is the list passed to setLb, so rows appended to that same
         * list appear after notifyDataSetChanged.
         */
        public Context context;
        public LayoutInflater layoutInflater;

        public List<Entity_> lb;
        /**
         * Both holders are fields shared by every row and are overwritten on each getView call.
         */
        ViewHolder holder = null;
        ViewHolder holderpic = null;
        /**
         * Turns true at the first picture row and stays true for this adapter instance.
         */
        boolean hasPicItem = false;

        public lb_Adapter_nb(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setLb(List<Entity_> lb) {
            this.lb = lb;
        }//设置列表

        @Override
        public int getCount() {
            // setLb must have been called before the list view asks for the count, since lb starts
            // null.
            return lb.size();
        }//列表大小

        @Override
        public Object getItem(int position) {
            return lb.get(position);
        }//列表项目内容

        @Override
        public long getItemId(int position) {
            return position;
        }//列表项目ID

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Entity_ lb_a = lb.get(position);
            // Picture rows (type 2) always inflate a new list_item_pic view and set no tag, so
            // they never reuse a recycled view.
            if (lb_a.getNews_type() == 2) {
                //图片新闻
                holderpic = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pic, null);
                holderpic.textView = (TextView) convertView.findViewById(R.id.textView);
                holderpic.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holderpic.is_type = (TextView) convertView.findViewById(R.id.is_type);
                holderpic.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holderpic.tv_art_id = (TextView) convertView.findViewById(R.id.tv_art_id);
                holderpic.tv_news_type = (TextView) convertView.findViewById(R.id.tv_news_type);
                /*---------------设置值-----------------*/
                holderpic.textView.setText(lb_a.getTitle());
                holderpic.tv_art_id.setText(lb_a.get_id());
                holderpic.tv_news_type.setText(lb_a.getNews_type() + "");
                holderpic.tv_time.setText(lb_a.getPublish_time());
                holderpic.is_type.setVisibility(View.VISIBLE);
                holderpic.is_type.setText("图片");
                holderpic.iv_pic.setVisibility(View.VISIBLE);

                // The picture fills the screen width and takes 0.618 of it as height; a width of
                // 1080 gives a height of 667.
                int[] width_height = sugarTool.sugar_get_width_height(context);
                int width = width_height[0];
                ViewGroup.LayoutParams layoutParams = holderpic.iv_pic.getLayoutParams();//取控件iv_pic当前的布局参数
                layoutParams.width = width;// 控件的宽强制设成width.
                layoutParams.height = (int) (width * 0.618);// 控件的高强制设成height
                holderpic.iv_pic.setLayoutParams(layoutParams);
                /*加载图片*/
                ImagePic.loadImage(
                        new_config.pic_url + lb_a.getHead_image(),
                        holderpic.iv_pic,
                        R.mipmap.jaz_lieb,
                        R.mipmap.jaz_lieb,
                        192, 192);
                hasPicItem = true;
            }

            //其他类型
            else {

                // Once a picture row exists, a recycled view may be a picture layout with no
                // ViewHolder tag, so plain rows then always inflate a new view instead of reusing
                // one.
                if (hasPicItem) convertView = null;

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.textView);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.is_type = (TextView) convertView.findViewById(R.id.is_type);
                    holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder.tv_art_id = (TextView) convertView.findViewById(R.id.tv_art_id);
                    holder.tv_news_type = (TextView) convertView.findViewById(R.id.tv_news_type);
                    holder.ll_pic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
                    // Only plain rows carry the holder as a tag, which is what allows the getTag
                    // lookup below.
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }//初始化

                //设置值
                holder.textView.setText(lb_a.getTitle());
                holder.tv_art_id.setText(lb_a.get_id());
                holder.tv_news_type.setText(lb_a.getNews_type() + "");
                holder.tv_time.setText(lb_a.getPublish_time());
                // Type 1 rows show no type label, and types other than 1 and 2 are labelled "专题".
                if (lb_a.getNews_type() == 1) {
                    holder.is_type.setVisibility(View.GONE);
                } else if (lb_a.getNews_type() == 2) {
                    holder.is_type.setVisibility(View.VISIBLE);
                    holder.is_type.setText("图片");
                } else {
                    holder.is_type.setVisibility(View.VISIBLE);
                    holder.is_type.setText("专题");
                }

                // An empty head image hides the whole picture container; otherwise the image loads
                // into it with the jaz_lieb placeholder.
                if (lb_a.getHead_image().equals("")) {
                    holder.ll_pic.setVisibility(View.GONE);
                } else {
                    holder.ll_pic.setVisibility(View.VISIBLE);
                    ImagePic.loadImage(new_config.pic_url + lb_a.getHead_image(), holder.iv_pic,
                            R.mipmap.jaz_lieb, R.mipmap.jaz_lieb, 192, 192);
                }

            }
            return convertView;
        }

        /**
         * Caches the view lookups of a plain row; ll_pic exists only in the list_item layout.
         */
        private class ViewHolder {
            public TextView
                    textView,
                    tv_time,
                    is_type,
                    tv_art_id,
                    tv_news_type;
            public ImageView iv_pic;

            public LinearLayout
                    ll_pic;
        }
    }

    /* 本地类：刷新的线程
     */
    class LoadTask_SecondPage_2 extends
            AsyncTask<Integer, Void, Integer> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step finishes.
         */
        Entity_ all = null;
        // The rows of a load-more page, appended to the adapter's list on the main thread.
        List<Entity_> more = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... params) {

            /*---------------从网络获取资源---------------*/
            String
                    url = new_config.URL + new_config.news_list.replace("{ChannelID}", s_id);
            String json = "";


            try {
                //第一页
                switch (params[0]) {
                    case LOAD_FIRST:
                        // A first load always restarts at page 1 and leaves currentPage at 2 for
                        // the next load-more.
                        currentPage = 1;
                        json = sugarTool.
                                sugar_HttpGet(
                                        Adaptive_value.
                                                getMap_get(
                                                        url,
                                                        getMap_post(1)));
                        all = seven_jieXi_.getzhuliebiao(json);
                        currentPage++;//当前页
                        /**
                         * 第一次加载数据存储到本地
                         */
                        if (all.getList_b().size() != 0) {
                            // Only a response with rows is cached, so an empty response does not
                            // overwrite the last good list.
                            jsonServer.cache_json(
                                    getActivity(),
                                    new_config.hc_news_list + s_id, json);
                        }
                        // This return value selects the LOAD_FIRST case in onPostExecute. Any
                        // exception falls through to -1.
                        return LOAD_FIRST;

                    //刷新
                    case LOAD_UP:
                        currentPage = 1;
                        json = sugarTool.sugar_HttpGet(
                                Adaptive_value.getMap_get(
                                        url,
                                        getMap_post(currentPage)));
                        // currentPage is raised before parsing, so a refresh whose parse fails
                        // still leaves it at 2.
                        currentPage++;
                        all = seven_jieXi_.getzhuliebiao(json);
                        //缓存数据
                        if (all.getList_b().size() != 0) {
                            jsonServer.cache_json(getActivity(), new_config.hc_news_list + s_id, json);
                        }
                        return LOAD_UP;
                    //加载更多
                    case LOAD_DOWN:
                        //准备数据
                        json = sugarTool.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(currentPage)));
                        // The page just requested is counted before parsing; for example, a
                        // request for page 3 leaves currentPage at 4.
                        currentPage++;
                        all = seven_jieXi_.getzhuliebiao(json);
                        //如果网络返回数据
                        if (json.length() != 0) {
                            // With an empty response, more stays the empty list it started as, and
                            // nothing is appended.
                            more = all.getList_b();
                        }
                        //成功
                        return LOAD_DOWN;

                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failed load-more asks for the same page next time.
                if (params[0] == LOAD_DOWN) {
                    currentPage--;
                }
            }
            // A return of -1 stops the refresh spinner and the load-more footer in onPostExecute.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                //第一页
                case LOAD_FIRST:
                    // Replaces the shown list outright; the row click handler reads this same
                    // field.
                    list = all.getList_b();
                    adapter_zhu.setLb(list);//设置列表
                    adapter_zhu.notifyDataSetChanged();
                    // An empty first page keeps the header row visible.
                    if (list.size() == 0) {
                        headView.setVisibility(View.VISIBLE);
                    }

                    // A response with carousel data rebuilds the pages with dots shown and resets
                    // the pager to page 0; otherwise the header carrying the placeholder carousel
                    // is removed from the list.
                    if (all.isLht()) {
                        list_lht = all.getList_a();
                        try {
                            initViewPagerView(list_lht, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        v_adapter.setmList(mImgList);
                        viewPager.setAdapter(v_adapter);
                        viewPager.setCurrentItem(0);
                        v_adapter.setmList(mImgList);
                        v_adapter.notifyDataSetChanged();
                    } else {
                        listView.removeHeaderView(headView);
                    }
                    break;

                //刷新
                case LOAD_UP:
                    // A refresh replaces the list and, when carousel data comes back, rebuilds the
                    // pages in place without setting a new pager adapter.
                    list = all.getList_b();
                    adapter_zhu.setLb(list);//设置列表
                    adapter_zhu.notifyDataSetChanged();
                    if (all.isLht()) {
                        try {
                            initViewPagerView(all.getList_a(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        v_adapter.setmList(mImgList);
                        v_adapter.notifyDataSetChanged();
                    }

                    swipeLayout.setRefreshing(false);
                    // Scrolls back to the top so the refreshed first page is in view.
                    listView.setSelection(0);

                    break;

                //加载更多
                case LOAD_DOWN:
                    // list is the same object the adapter holds, so the new rows land after the
                    // existing ones.
                    list.addAll(more);
                    adapter_zhu.setLb(list);
                    adapter_zhu.notifyDataSetChanged();
                    swipeLayout.setLoading(false);

                    break;

            }

            //恢复默认

            switch (integer) {
                //网络错误
                case -2:
                    swipeLayout.setRefreshing(false);
                    zSugar.toast(
                            getActivity(),
                            getResources().getString(R.string.z_internet_error));
                    break;
                //异常
                case -1:
                    // Clears both the refresh spinner and the load-more footer, since the failed
                    // task may have been either kind.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
            }
        }
    }

    /**
     * Serves the carousel pages from mList, with position % size choosing which view is shown.
     */
    private class ViewpagerAdapter extends PagerAdapter {

        private List<View> mList;

        public void setmList(List<View> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // The count is Integer.MAX_VALUE so the pager can keep moving forward, by hand or by
            // the handler's +1, and never reach an end. With fewer than three views the pager's
            // page and its two neighbours would need the same view at once, so such a carousel
            // has just its own pages. mList must hold at least one view, or the handler's modulo
            // divides by zero.
            return mList.size() < 3 ? mList.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // destroyItem detaches nothing, so the view for this position may still sit in the
            // pager from another position; it is removed first because a view can have only one
            // parent.
            if (mList.get(position % mList.size()).getParent() != null) {
                ((ViewPager) mList.get(position % mList.size()).getParent())
                        .removeView(mList.get(position % mList.size()));
            }
            container.addView(mList.get(position % mList.size()));

            // The dots are rebuilt on every instantiate, and the focused dot is the one of the
            // page shown; onPageSelected moves it when the shown page changes.
            pointLinear.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                ImageView img = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        15, 15);
                params.leftMargin = 10;
                params.rightMargin = 10;
                img.setLayoutParams(params);
                img.setBackgroundResource(R.drawable.dot_normal);
                // The focused dot is currentItem modulo the page count; for example, item 7 with 3
                // pages focuses dot 1.
                if (i == viewPager.getCurrentItem() % mList.size()) {
                    img.setEnabled(true);
                    img.setBackgroundResource(R.drawable.dot_focused);
                } else {
                    img.setEnabled(false);
                }
                pointLinear.addView(img);
            }
            // The view itself is the page key, which matches the identity test in
            // isViewFromObject.
            return mList.get(position % mList.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    //重载
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The loop only runs when dots exist, so the modulo never sees a zero count; for example,
        // position 5 with 3 dots focuses dot 2 and clears the others.
        for (int i = 0; i < pointLinear.getChildCount(); i++) {
            boolean shown = i == position % pointLinear.getChildCount();
            pointLinear.getChildAt(i).setEnabled(shown);
            pointLinear.getChildAt(i).setBackgroundResource(shown ? R.drawable.dot_focused : R.drawable.dot_normal);
        }
    }

    /**
     * List scroll state changes from the refresh layout are received here and ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
