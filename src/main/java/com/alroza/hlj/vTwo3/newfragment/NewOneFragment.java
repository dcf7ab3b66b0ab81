/*
 * Shows one news channel as a pull-to-refresh list and loads its data from the server only once
 * the fragment has its view and is visible to the user. The channel id and a first-request flag
 * arrive together in the arguments. onCreateView marks the view ready, and lazyLoad then runs
 * init, which builds fresh lists and an adapter and sends the first request. shuaxinliebiao
 * fetches a page on an io thread and applies it on the main thread: the first load and pull-down
 * refresh replace the lists, load-more appends to them, and currentPage carries the next page
 * number between calls. MyAdapter shows the top stories, then one ticker row of immediate news,
 * then the regular stories, and the item click handler uses the same index split.
 */
package com.alroza.hlj.vTwo3.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.config.ConfigV3;
import com.alroza.hlj.vTwo3.entity.ListOneEntity;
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
 * 切换频道的Fragment
 */
public class NewOneFragment extends LazyFragment
        implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
    /**
     * Reports both pull-down refresh and load-more to this fragment; the response and error
     * handlers end its indicators with setRefreshing(false) and setLoading(false).
     */
    private UD_RefreshLayout swipeLayout;
    private ListView listView;

    /**
     * Request kinds passed to shuaxinliebiao. Both the fetch step and the apply step switch on
     * them, so they must stay distinct. LOAD_DOWN asks for the next page and appends it; the other
     * two restart from page 1 and replace the lists.
     */
    private static final int LOAD_DOWN = 273;//加载更多
    private static final int LOAD_UP = 272;//刷新头条
    private static final int LOAD_FIRST = 0;//初始加载
    View view_all;
    /**
     * Set in onCreate from the part of the argument before the separator; used as the last URL
     * segment, as the ChannelID parameter and as the key for the stored server time in ConfigV3.
     */
    String s_id;
    String s_name;
    /**
     * Sent unchanged as the is_first request parameter; it stays empty when the fragment has no
     * arguments.
     */
    String is_first="";
    private MyAdapter adapter;
    /**
     * Regular stories, shown after the ticker row. The first load and refresh replace this
     * reference with the parsed list, and load-more appends to it.
     */
    public List<ListOneEntity.NewsListBean> meizis;
    /**
     * Top stories; they fill adapter positions 0 to size-1, ahead of the ticker row.
     */
    public List<ListOneEntity.TopNewsListBean> meizisTop;
    /**
     * Immediate news that fills the ViewFlipper in the ticker row.
     */
    public List<ListOneEntity.ImmediateNewsListBean> meizisInm;
    /**
     * Collects the inflated ticker views and is reset to an empty list on each full load.
     */
    List<View> jishiredianView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible calls onVisible and so lazyLoad. Once the view is prepared, each time
        // the fragment is shown, init runs again and reloads from page 1.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            // ll_jiazai is assigned only in onCreateView, and this hint can arrive earlier, so the
            // NullPointerException is caught. Showing the panel while hidden means the next visit
            // starts with it visible until the reload ends.
            try {
                ll_jiazai.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument must contain the "!_!" separator. Without it, split returns one element
            // and reading split[1] throws ArrayIndexOutOfBoundsException. The separator has no
            // regex metacharacters, so split matches it literally.
            String strs = bundle.getString("s_id");
            String[] split = strs.split("!_!");
            //0001!_!is_frist
            s_id = split[0];
            is_first = split[1];
            s_name = bundle.getString("s_name");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view_all = inflater.inflate(R.layout.vtwe3_newonefragment, container, false);
        swipeLayout = (UD_RefreshLayout) view_all.findViewById(R.id.swipe_container);
        toptishi = (TextView) view_all.findViewById(R.id.toptishi);

        listView = (ListView) view_all.findViewById(R.id.list);
        swipeLayout.setOnRefreshListener(this);

        //2.设置刷新器颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        ll_jiazai = (LinearLayout) view_all.findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);
        // isPrepared is set only after every view is found, so lazyLoad never reaches null views.
        // If the fragment is already visible, the call below starts the first load; otherwise the
        // visibility hint starts it later.
        isPrepared = true;
        lazyLoad();
        return view_all;
    }

    @Override
    protected void onInvisible() {
    }

    private boolean isPrepared;

    @Override
    protected void lazyLoad() {
        // Loading needs both conditions. Whichever of onCreateView and setUserVisibleHint comes
        // second triggers init.
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
    }

    private void init() {
        setData();
        setListener();
    }

    /**
     * Creates new lists and a new adapter each time it runs, so a repeat run drops any loaded
     * pages before asking again for page 1.
     */
    private void setData() {
        meizis = new ArrayList<>();
        meizisTop = new ArrayList<>();
        meizisInm = new ArrayList<>();
        jishiredianView = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        //项点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int possition, long id) {
                //在这里要注意一下问题，你点了谁，你拿到的就是在这个list里面的那条数据，然后把它里面的参数拿到然后跳转页面
                String _id;
                Intent intent = new Intent();
                int news_type = 0;
                // Mirrors the adapter layout. For example, with 2 top stories, positions 0 and 1
                // are top stories, position 2 is the ticker row and returns (its titles have their
                // own click handlers), and position 5 becomes meizis index 5-2-1 = 2.
                if (possition < meizisTop.size()) {
                    _id = meizisTop.get(possition).get_id();
                    news_type = meizisTop.get(possition).getNews_type();
                    intent.putExtra("name", meizisTop.get(possition).getTitle());
                    intent.putExtra("summary", meizisTop.get(possition).getSummary());
                    intent.putExtra("channelid",meizisTop.get(possition).getChannel_id());
                } else if(possition==meizisTop.size()) {
                    return;
                }else {
                    possition=possition-meizisTop.size()-1;
                    _id = meizis.get(possition).get_id();
                    news_type = meizis.get(possition).getNews_type();
                    intent.putExtra("name", meizis.get(possition).getTitle());
                    intent.putExtra("summary", meizis.get(possition).getSummary());
                    intent.putExtra("channelid",meizis.get(possition).getChannel_id());
                }
                Log.d("EE1111",""+news_type);
                // news_type 2 opens PicActivity and every other value opens Html_Activity; the
                // extras name, summary, channelid and _id go with either screen.
                if (news_type == 2) {
                    intent.setClass(getActivity(), PicActivity.class);
                } else {
                    intent.setClass(getActivity(), Html_Activity.class);
                }
                intent.putExtra("_id", _id);
                startActivity(intent);

            }
        });

        // The first load is requested only when sugar_getAPNType does not return -1. Otherwise the
        // loading panel is hidden and the list stays empty until a refresh.
        if (zz_.sugar_getAPNType(getActivity()) != -1) {
            shuaxinliebiao(LOAD_FIRST);
        } else {
            ll_jiazai.setVisibility(View.GONE);
        }
    }

    /**
     * Label in which ConfigV3.toastview shows the lastcount of a full load.
     */
    private TextView toptishi;

    public void shuaxinliebiao(final int itype) {
        //1、创建被观察者
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> dingdanMap;
                switch (itype) {
                    case LOAD_DOWN:
                        // The page number is read and then incremented on the io thread before any
                        // response arrives, and the error handler undoes the increment. After a
                        // first load currentPage is 2, so load-more asks for page 2 and leaves 3;
                        // a failure puts it back to 2.
                        dingdanMap = getDingdanMap(currentPage);
                        currentPage++;
                        break;
                    case LOAD_UP:
                        // Refresh and first load both ask for page 1 and set currentPage to 2, so
                        // the next load-more continues with page 2.
                        dingdanMap = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    case LOAD_FIRST:
                        dingdanMap = getDingdanMap(1);
                        currentPage = 2;
                        break;
                    // Any other code sends the request with no parameters.
                    default:
                        dingdanMap = new HashMap<String, String>();
                        break;
                }
                // The channel id is the last path segment, and the parameter map goes separately
                // to sugar_HttpGetMap.
                String urls = new_config.URL23 + new_config.pindao2 + "/" + s_id;
                String s = CETMAP.sugar_HttpGetMap(urls, dingdanMap);

                // A null response is an error: the error handler below ends the loading panel and
                // the refresh indicators.
                if (s != null) {
                    e.onNext(s);//发送数据
                } else {
                    e.onError(new IOException("no response"));
                }
            }
        }).subscribeOn(Schedulers.io())//调度器跳转到子线程
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Parsing happens here on the main thread. An exception from this consumer
                        // reaches the error consumer below.
                        ListOneEntity listOneEntity = GsonUtil.parseJsonWithGson(s, ListOneEntity.class);
                        switch (itype) {
                            case LOAD_DOWN://加载更多
                                {
                                    // An empty page adds nothing and shows the "no more" toast.
                                    // The loading indicator ends in either case.
                                    meizis.addAll(listOneEntity.getNews_list());
                                    if (listOneEntity.getNews_list().size() == 0) {
                                        zSugar.toast(getActivity(), "没有更多了");
                                    }
                                    swipeLayout.setLoading(false);
                                }
                                break;
                            case LOAD_UP://刷新头条
                                // LOAD_UP and LOAD_FIRST take the same steps. They show lastcount
                                // in toptishi, store the server's datetime_now under s_id
                                // (getDingdanMap later sends it as lasttime), and replace all
                                // three lists with the response's lists rather than merging them.
                                ConfigV3.toastview(getActivity(), listOneEntity.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, listOneEntity.getDatetime_now());//时间
                                jishiredianView = new ArrayList<>();
                                meizisTop = listOneEntity.getTop_news_list();
                                meizisInm = listOneEntity.getImmediate_news_list();
                                meizis = listOneEntity.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_FIRST://第一次刷新
                                ConfigV3.toastview(getActivity(), listOneEntity.getLastcount() + "", toptishi);
                                ConfigV3.setMapValue(s_id, listOneEntity.getDatetime_now());//时间
                                jishiredianView = new ArrayList<>();
                                meizisTop = listOneEntity.getTop_news_list();
                                meizisInm = listOneEntity.getImmediate_news_list();
                                meizis = listOneEntity.getNews_list();
                                swipeLayout.setRefreshing(false);
                                break;
                            default:
                                break;
                        }
                        // Runs after every case. getCount reads the list fields directly, so
                        // swapping the references is enough and no new adapter is needed.
                        adapter.notifyDataSetChanged();
                        ll_jiazai.setVisibility(View.GONE);
                        // Each icon is hidden 1500 ms after the one before it, posted so that the
                        // main thread is not held meanwhile.
                        for (int i = 0; i < lvf.size(); i++) {
                            // lvf is replaced each time the ticker row binds, so after a bind it
                            // holds only that row's gdzztu, hidden after 1500 ms; a second entry
                            // would be hidden at 3000 ms.
                            final ImageView icon = lvf.get(i);
                            icon.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    icon.setVisibility(View.GONE);
                                }
                            }, 1500 * (i + 1));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No response, or one that failed to parse: the page that load-more
                        // counted is asked again next time, and the indicators end.
                        if (itype == LOAD_DOWN) {
                            currentPage--;
                        }
                        // Both indicators are ended whichever one started the request, and the
                        // icons are hidden at once here rather than after a delay.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                        ll_jiazai.setVisibility(View.GONE);
                        for (int i = 0; i < lvf.size(); i++) {
                            lvf.get(i).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loading panel: shown at view creation and whenever the fragment is hidden, and hidden after
     * any response or error, or when sugar_getAPNType returns -1.
     */
    private LinearLayout ll_jiazai;
    /**
     * Next page for load-more. It starts at 1, but any successful-path first load or refresh sets
     * it to 2.
     */
    private int currentPage = 1;
    /**
     * Used only in setData, to decide whether to send the first request.
     */
    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    //获取分页参数
    public Map<String, String> getDingdanMap(int page) {
        Map<String, String> params = new HashMap<>();
        try {
            int[] pageMessage = js.getPageMessage(page, 10);
            params.put("ChannelID", s_id);
            params.put("skip", pageMessage[0] + "");
            params.put("limit", pageMessage[1] + "");
            params.put("is_first", is_first);
            params.put("lasttime", ConfigV3.getMapValue(s_id));//第一次请求得到数据时获取服务器时间并保存
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //1.1绑定加载监听
    private void setListener() {
        // Runs from init, so load-more and scroll-state callbacks are registered only after the
        // fragment is prepared and visible; the refresh listener is set again here.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Provides the skip and limit calculation used by getDingdanMap.
     */
    private Json_Server js = new Json_Server_Impl();//json服务

    @Override
    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, shows the icons in lvf (the success handler hides them again after its
        // delay), and then requests LOAD_UP.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lvf.size(); i++) {

                    lvf.get(i).setVisibility(View.VISIBLE);
                }
                shuaxinliebiao(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // After the same 1000 ms delay, requests the next page. The loading indicator ends through
        // setLoading(false) in either the success or the error handler.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_DOWN);
            }
        }, 1000);
    }

    /**
     * Shared between the adapter, which refills it when the ticker row binds, and the refresh and
     * response handlers, which show or hide its icons.
     */
    private List<ImageView> lvf = new ArrayList<>();

    //适配器
    class MyAdapter extends BaseAdapter {
        /**
         * One holder field is shared by all getView calls and reassigned at the start of each, so
         * it is valid only for the row being bound.
         */
        MyAdapter.ViewHolder holder;

        @Override
        public int getCount() {
            // Top stories, plus one ticker row, plus regular stories. With 3 top and 10 regular
            // stories the count is 14, and the ticker row sits at position 3 even when meizisInm
            // is empty.
            return meizisTop.size() + 1 + meizis.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click handler reads the lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its children looked up once, and the holder is stored as
            // the tag. Layout sizes are set only on new rows, and recycled rows keep theirs.
            if (convertView == null) {
                holder = new MyAdapter.ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vtwo3_list_item_one, null);
                holder.tv_name1xiao = (TextView) convertView.findViewById(R.id.tv_name1xiao);//标题
                holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);//小图片
                holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);//大图片
                holder.iv_31 = (ImageView) convertView.findViewById(R.id.iv_31);//首个
                holder.iv_32 = (ImageView) convertView.findViewById(R.id.iv_32);//中间
                holder.iv_33 = (ImageView) convertView.findViewById(R.id.iv_33);//最后
                holder.tv_name1da = (TextView) convertView.findViewById(R.id.tv_name1da);//大图文
                holder.tv_name3xiao = (TextView) convertView.findViewById(R.id.tv_name3xiao);//标题

                holder.tv_lm1xiao = (TextView) convertView.findViewById(R.id.tv_lm1xiao);//来源
                holder.tv_lm1da = (TextView) convertView.findViewById(R.id.tv_lm1da);//来源
                holder.tv_lm3xiao = (TextView) convertView.findViewById(R.id.tv_lm3xiao);//来源

                holder.ll_pic1tuxiao = (LinearLayout) convertView.findViewById(R.id.ll_pic1tuxiao);//小图
                holder.llwutu = (TextView) convertView.findViewById(R.id.llwutu);//无图
                holder.ll_pic1tu = (LinearLayout) convertView.findViewById(R.id.ll_pic1tu);//大图
                holder.ll_pic3tu = (LinearLayout) convertView.findViewById(R.id.ll_pic3tu);//3图
                holder.llvf = (LinearLayout) convertView.findViewById(R.id.llvf);//布局
                holder.vf = (ViewFlipper) convertView.findViewById(R.id.vf);//布局
                holder.gdzztu = (ImageView) convertView.findViewById(R.id.gdzztu);//滚动轴图

                //--------------------------
                LinearLayout.LayoutParams ll = PiCchuli.changKuan(getActivity(), 3, 60, 260, 170);
                // The same params object ll goes to iv_0 and to iv_31, iv_32 and iv_33, so all
                // four share one size. iv_1 gets its own ll2.
                holder.iv_0.setLayoutParams(ll);//设置空间宽高

                LinearLayout.LayoutParams ll2 = PiCchuli.changKuanPx(getActivity(), 60, 640, 272);
                holder.iv_1.setLayoutParams(ll2);//设置空间宽高
                //--------

                holder.iv_31.setLayoutParams(ll);//设置空间宽高
                holder.iv_32.setLayoutParams(ll);//设置空间宽高
                holder.iv_33.setLayoutParams(ll);//设置空间宽高


                convertView.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }

            // Every branch sets the visibility of llvf and the image panels, because a recycled
            // row may come from a different branch.
            if (position < meizisTop.size()) {
                //还有头条
                ListOneEntity.TopNewsListBean news_list = meizisTop.get(position);
                holder.llvf.setVisibility(View.GONE);
                // Source and publish time are joined by two ideographic spaces and written to all
                // three source labels; only the label in the visible panel is seen.
                holder.tv_lm1xiao.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                holder.tv_lm1da.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                holder.tv_lm3xiao.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                // show_type 1 with news_type 2 gets the large image panel, an 8-line title and the
                // picwhda suffix. show_type 1 with any other type gets the small image, a 3-line
                // title and the picwhxiao suffix. Any other show_type gets text only with 8 lines.
                // Image URLs are pic_url + head_image + suffix.
                if (news_list.getShow_type() == 1) {
                    //使用图片形式且每条最多只能展示1张头图
                    if (news_list.getNews_type() == 2) {
                        //图片文章简介显示8行
                        holder.ll_pic1tuxiao.setVisibility(View.GONE);
                        holder.ll_pic1tu.setVisibility(View.VISIBLE);
                        holder.ll_pic3tu.setVisibility(View.GONE);

                        holder.iv_0.setVisibility(View.GONE);
                        holder.tv_name1da.setMaxLines(8);
                        holder.tv_name1da.setText(news_list.getTitle());
                        Picasso.with(getActivity()).load(new_config.pic_url + news_list.getHead_image() + new_config.picwhda).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);//显示图片
                    } else {
                        //显示图片右边标题
                        holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                        holder.ll_pic1tu.setVisibility(View.GONE);
                        holder.ll_pic3tu.setVisibility(View.GONE);

                        holder.iv_0.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(new_config.pic_url + news_list.getHead_image() + new_config.picwhxiao).placeholder(R.mipmap.jaz_pic).into(holder.iv_0);//显示图片
                        holder.tv_name1xiao.setMaxLines(3);
                        holder.tv_name1xiao.setText(news_list.getTitle());
                    }
                } else {
                    //显示右侧为标题，无图片
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.GONE);
                    holder.tv_name1xiao.setMaxLines(8);
                    holder.tv_name1xiao.setText(news_list.getTitle());
                }
            } else if (position == meizisTop.size()) {
                //头条下的滚动条
                lvf = new ArrayList<>();
                holder.llvf.setVisibility(View.VISIBLE);
                holder.gdzztu.setVisibility(View.GONE);

                holder.ll_pic1tuxiao.setVisibility(View.GONE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                // Clears the flipper before adding, so a rebind does not stack the titles from the
                // previous bind.
                holder.vf.removeAllViews();
                lvf.add(holder.gdzztu);

                for (int i = 0; i < meizisInm.size(); i++) {
                    View view = View.inflate(getActivity(), R.layout.view_advertisement01, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    tv_title.setText(meizisInm.get(i).getTitle());
                    // The click reads meizisInm when tapped, so after a refresh the captured index
                    // points into the new list.
                    final int finalI = i;
                    tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String _id = meizisInm.get(finalI).get_id();
                            int news_type = meizisInm.get(finalI).getNews_type();
                            Intent intent = new Intent();
                            // Here news_type 1 opens Html_Activity and every other value opens
                            // PicActivity. An empty _id opens nothing.
                            if (news_type == 1) {
                                intent.setClass(getActivity(), Html_Activity.class);
                            } else {
                                intent.setClass(getActivity(), PicActivity.class);
                            }
                            intent.putExtra("_id", _id);
                            intent.putExtra("name", meizisInm.get(finalI).getTitle());
                            intent.putExtra("summary", meizisInm.get(finalI).getSummary());
                            intent.putExtra("channelid",meizisInm.get(finalI).getChannel_id());
                            if (_id.length() != 0) {
                                startActivity(intent);
                            }
                        }
                    });
                    // i counts up from 0, so the insert index never exceeds the list size.
                    jishiredianView.add(i, view);
                    holder.vf.addView(view);
                }

            } else {
                // Shifts past the top stories and the ticker row. With 3 top stories, position 4
                // becomes meizis index 0.
                position=position-meizisTop.size()-1;
                //list中的list
                ListOneEntity.NewsListBean news_list = meizis.get(position);
                holder.llvf.setVisibility(View.GONE);

                holder.tv_lm1xiao.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                holder.tv_lm1da.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                holder.tv_lm3xiao.setText(news_list.getSource() + "　　" + news_list.getPublish_time());//来源
                // Same selection rule as for top stories, applied to a NewsListBean.
                if (news_list.getShow_type() == 1) {
                    //使用图片形式且每条最多只能展示1张头图
                    if (news_list.getNews_type() == 2) {
                        //图片文章简介显示8行
                        holder.ll_pic1tuxiao.setVisibility(View.GONE);
                        holder.ll_pic1tu.setVisibility(View.VISIBLE);
                        holder.ll_pic3tu.setVisibility(View.GONE);

                        holder.iv_0.setVisibility(View.GONE);
                        holder.tv_name1da.setMaxLines(8);
                        holder.tv_name1da.setText(news_list.getTitle());
                        Picasso.with(getActivity()).load(new_config.pic_url + news_list.getHead_image() + new_config.picwhda).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);//显示图片
                    } else {
                        //显示图片右边标题
                        holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                        holder.ll_pic1tu.setVisibility(View.GONE);
                        holder.ll_pic3tu.setVisibility(View.GONE);
                        holder.iv_0.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(new_config.pic_url + news_list.getHead_image() + new_config.picwhxiao).placeholder(R.mipmap.jaz_pic).into(holder.iv_0);//显示图片
                        holder.tv_name1xiao.setMaxLines(3);
                        holder.tv_name1xiao.setText(news_list.getTitle());
                    }
                } else {
                    //显示右侧为标题，无图片
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.GONE);
                    holder.tv_name1xiao.setMaxLines(8);
                    holder.tv_name1xiao.setText(news_list.getTitle());
                }


            }
            return convertView;
        }

        /**
         * Caches the child views found once per inflated row, so rebinding needs no findViewById
         * calls.
         */
        private class ViewHolder {
            public TextView tv_lm1xiao;
            public TextView tv_lm1da;
            public TextView tv_lm3xiao;
            public TextView tv_name1da;
            public TextView llwutu;
            private ImageView iv_0;
            public TextView tv_name1xiao;
            private ImageView iv_1;
            public TextView tv_name3xiao;
            private LinearLayout ll_pic1tuxiao, ll_pic1tu, ll_pic3tu;
            private LinearLayout llvf;
            private ViewFlipper vf;
            private ImageView iv_31, iv_32, iv_33;
            private ImageView gdzztu;
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
