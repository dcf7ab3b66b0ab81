/*
 * A lazily loaded fragment that shows one news channel as a list, with a carousel of rotation
 * images as its header. The channel id and flag come from the arguments. Once the view exists and
 * the fragment is visible, lazyLoad builds the adapter and requests page one on an io thread, then
 * applies the parsed response on the main thread. Pull-to-refresh and load-more both call
 * shuaxinliebiao with a type code. That code picks the page to request, whether meizis is replaced
 * or appended to, and which spinner is stopped. currentPage is shared state across these calls.
 * Tapping a row opens an image-set screen or a web-page screen, depending on the item's news type.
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
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * Registers itself with swipeLayout as the refresh, load and scroll-state listener; the
 * scroll-state callback has an empty body.
 */
public class NewOtherFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
    View view_all, headView;
    private ListView listView;
    private UD_RefreshLayout swipeLayout;
    private LinearLayout ll_jiazai;
    private MyAdapter adapter;//listview 适配器
    /**
     * Backs MyAdapter directly. First load and refresh replace this reference with the parsed
     * list, while load-more appends to it.
     */
    public List<ListOtherEntity.NewsListBean> meizis;//list的所有数据
    private TextView toptishi;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Copies the hint into isVisible before onVisible, so lazyLoad also needs isPrepared
        // before it runs. When hidden, ll_jiazai is shown again for the next load. The empty catch
        // swallows the exception raised when the hint arrives before onCreateView has assigned
        // ll_jiazai.
        if (this.getUserVisibleHint()) {
            isVisible=true;
            onVisible();
        } else {
            isVisible=false;
            try {
                ll_jiazai.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            onInvisible();
        }
    }
    /**是否可进一步 加载，isPrepared控制是否可以进一步使用，isVisible控制是否显示*/
    private boolean isPrepared;
    /**获取网络数据 开始*/
    private static final int LOAD_DOWN = 0x111;
    /**
     * LOAD_UP is pull-to-refresh and is handled exactly like LOAD_FIRST in shuaxinliebiao;
     * LOAD_DOWN is load-more.
     */
    private static final int LOAD_UP = 0x110;
    private static final int LOAD_FIRST = 0;
    /**获取网络数据 结束*/
    private Json_Server js = new Json_Server_Impl();
    /**
     * The next page load-more will request. It starts at 1 but is set to 2 whenever page one is
     * fetched, so the first load-more asks for page 2.
     */
    private int currentPage = 1;
    String s_id,  s_name;//上一页传过来的栏目id和name;
    String is_first = "";//一进来是点击导航进入的还是点击刷新进入的
    /**
     * id must have the form "id!_!flag". onCreate splits it and throws if the "!_!" separator
     * is missing.
     */
    public static NewOtherFragment newInstance(String id, String name) {
        NewOtherFragment fragment = new NewOtherFragment();
        Bundle args = new Bundle();
        args.putString("s_id", id);
        args.putString("s_name", name);
        fragment.setArguments(args);
        return fragment;
    }
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // parts[0] becomes the channel id and parts[1] the is_first value sent with every
            // request.
            String[] parts = args.getString("s_id").split("!_!");
            s_id=parts[0];
            is_first=parts[1];
            s_name = args.getString("s_name");
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_all = inflater.inflate(R.layout.vtwo3_newotherfragment, container, false);
        // Inflated with no parent so it can be added as a list header below.
        headView=getActivity().getLayoutInflater().inflate(R.layout.hualang,null);
        toptishi = ((TextView) view_all.findViewById(R.id.toptishi));
        swipeLayout = ((UD_RefreshLayout) view_all.findViewById(R.id.swipe_container));
        listView = ((ListView) view_all.findViewById(R.id.list));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        ll_jiazai = ((LinearLayout) view_all.findViewById(R.id.ll_jiazai));
        ll_jiazai.setVisibility(View.VISIBLE);
        // Starts empty and is handed to mypa before any response arrives; a response with rotation
        // images replaces it.
        ll=new ArrayList<ListOtherEntity.RotationGraphListBean>();
        vp = (ViewPager) headView.findViewById(R.id.vp);
        vp.setOffscreenPageLimit(3);// 设置缓存的页面数量
        int width=getResources().getDisplayMetrics().widthPixels;//手机屏幕宽度像素
        // Worked example: a 1080 px wide screen gives width2 = 864 and height2 = 864*360/640 =
        // 486, so the carousel keeps a 640:360 ratio.
        int width2= (int) ((width*8)/10.0f);//取手机屏幕宽度80%的数值
        int height2=(width2*360/640);
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        if(layoutParams==null){
            layoutParams = new ViewGroup.LayoutParams( width2,height2);
        }else {
            layoutParams.width=width2;
            layoutParams.height=height2;
        }
        vp.setLayoutParams(layoutParams);
        vp.setPageMargin(5);
        // 设置一个透明度的效果
        vp.setPageTransformer(true, new MyGallyPageTransformer());
        // mypa is only attached to vp once a response has rotation images; until then vp has no
        // adapter.
        mypa=new MyViewpagerAdapter(getActivity());//创建适配器
        mypa.setMyInfoLists1(ll);//把图片列表数据传给图片适配器
        vp.setCurrentItem(0);
        // Added before setData sets the adapter, which older ListView versions require. The header
        // takes position 0, hence the position - 1 offsets in the click handler.
        listView.addHeaderView(headView);
        //网络请求
        isPrepared = true;
        lazyLoad();
        return view_all;
    }
    @Override
    protected void lazyLoad() {
        /** 当View创建完成后初始化数据 */
        if (!isPrepared || !isVisible) {
            return;
        }
        // Runs again each time the fragment becomes visible. Every return to this page therefore
        // builds a new adapter, starts from an empty meizis and requests page one afresh.
        init();
    }
    private void init() {
        setData();
        setListener();
    }
    private void setData() {
        meizis=new ArrayList<ListOtherEntity.NewsListBean>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header, which has no item.
                if (position < 1) {
                    return;
                }
                //跳转网页传参数
                String tid = meizis.get(position - 1).get_id();
                int news_type = meizis.get(position - 1).getNews_type();
                Intent intent = new Intent();
                // news_type 2 opens PicActivity and any other value opens Html_Activity; both
                // receive the same four extras.
                if(news_type==2) {
                    intent.setClass(getActivity(), PicActivity.class);//图集
                }else {
                    intent.setClass(getActivity(), Html_Activity.class);
                }
                intent.putExtra("_id", tid);
                intent.putExtra("name", meizis.get(position - 1).getTitle());
                intent.putExtra("summary", meizis.get(position - 1).getSummary());
                intent.putExtra("channelid", meizis.get(position - 1).getChannel_id());
                startActivity(intent);
            }
        });
        ZhangZhen_ zz_=new ZhangZhen_Impl();
        // When sugar_getAPNType returns -1, no request is made, and the list stays empty with
        // ll_jiazai hidden.
        if(zz_.sugar_getAPNType(getActivity())!=-1){
            shuaxinliebiao(LOAD_FIRST);
        }else{
            ll_jiazai.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches one page of the channel on an io thread and applies it on the main thread. Example:
     * after a first load currentPage is 2, so a load-more asks for page 2 and leaves currentPage
     * at 3. If that request fails, the error consumer sets it back to 2.
     */
    public void shuaxinliebiao(final int itype) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Every listed case replaces this map; an itype other than the three constants
                // sends an empty map and leaves currentPage unchanged.
                Map<String, String> dingdanMap = new HashMap<>();
                switch (itype) {
                    case LOAD_FIRST:
                        dingdanMap = getDingdanMap(1);
                        // currentPage is updated here on the io thread, before the request is
                        // sent, not after the response arrives.
                        currentPage=2;
                        break;
                    case LOAD_DOWN:
                        dingdanMap = getDingdanMap(currentPage);
                        currentPage++;
                        break;
                    case LOAD_UP:
                        dingdanMap = getDingdanMap(1);
                        currentPage=2;
                        break;

                }
                // A blocking GET; the address joins two config values with the channel id, and
                // dingdanMap supplies the query parameters.
                String s = CETMAP.sugar_HttpGetMap(new_config.URL23 + new_config.pindao2 + "/" + s_id, dingdanMap);
                // A null response is an error, handled by the error consumer below.
                if (s != null) {
                    e.onNext(s);
                } else {
                    e.onError(new IOException("no response"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // If parsing throws, RxJava passes the exception to the error consumer, so the
                // spinners still stop.
                ListOtherEntity otherEntity=GsonUtil.parseJsonWithGson(s,ListOtherEntity.class);
                // An empty rotation list hides vp; otherwise vp is shown, the field ll is replaced
                // and the adapter is attached again.
                if(otherEntity.getRotation_graph_list().size()==0){
                    vp.setVisibility(View.GONE);
                }else{
                    vp.setVisibility(View.VISIBLE);
                    ll=otherEntity.getRotation_graph_list();
                    mypa.setMyInfoLists1(ll);
                    vp.setAdapter(mypa);
                }
                switch (itype) {
                    case LOAD_FIRST:
                        // Shows the response's lastcount in toptishi, then stores datetime_now
                        // under s_id. getDingdanMap sends that stored value as lasttime on later
                        // requests for this channel.
                        ConfigV3.toastview(getActivity(), "" + otherEntity.getLastcount(), toptishi);
                        ConfigV3.setMapValue(s_id, otherEntity.getDatetime_now());
                        // Replaces the reference. MyAdapter reads the field on every call, so it
                        // picks up the new list once notified.
                        meizis=otherEntity.getNews_list();
                        swipeLayout.setRefreshing(false);
                        break;
                    case LOAD_DOWN:
                        // Appends in place to the list already shown, so rows from earlier pages
                        // stay above the new ones.
                        meizis.addAll(otherEntity.getNews_list());
                        swipeLayout.setLoading(false);
                        break;
                    case LOAD_UP:
                        ConfigV3.toastview(getActivity(), "" + otherEntity.getLastcount(), toptishi);
                        ConfigV3.setMapValue(s_id, otherEntity.getDatetime_now());
                        meizis=otherEntity.getNews_list();
                        swipeLayout.setRefreshing(false);
                        break;
                }
                // Needed for both replace and append; ll_jiazai is hidden once a response has been
                // handled, or by the error consumer.
                adapter.notifyDataSetChanged();
                ll_jiazai.setVisibility(View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // No response, or one that failed to parse: the page that load-more counted is
                // asked again next time, and the indicators end.
                if (itype == LOAD_DOWN) {
                    currentPage--;
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
                ll_jiazai.setVisibility(View.GONE);
            }
        });

    }
    /**分页的时候查询订单所需要的参数*/
    public Map<String, String> getDingdanMap(int page) {
        Map<String, String> dingdanMap = new HashMap<>();
        try {
            int[] skilimi = js.getPageMessage(page,10);
            dingdanMap.put("ChannelID", s_id);
            dingdanMap.put("skip", "" + skilimi[0]);
            dingdanMap.put("limit", "" + skilimi[1]);
            dingdanMap.put("is_first",is_first);
            dingdanMap.put("lasttime",ConfigV3.getMapValue(s_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dingdanMap;
    }
    private void setListener() {
        // The load and scroll-state listeners are only attached here, after the first request has
        // been started in setData.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }
    //listview的多布局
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
         * A single field reassigned on each getView call, either to a fresh holder or to the one
         * tagged on the reused row.
         */
        ViewHolder holder = null;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //查询主页面的参数
            final ListOtherEntity.NewsListBean newsListBean = meizis.get(position);
            // Only new rows are inflated and given fixed image sizes through PiCchuli; a reused
            // row keeps those sizes and only has its data reset below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vtwo3_list_item, null);
                holder.tv_name1xiao = (TextView) convertView.findViewById(R.id.tv_name1xiao);
                holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);//左边小图
                holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);//大图
                holder.iv_31 = (ImageView) convertView.findViewById(R.id.iv_31);//下 1
                holder.iv_32 = (ImageView) convertView.findViewById(R.id.iv_32);//下 2
                holder.iv_33 = (ImageView) convertView.findViewById(R.id.iv_33);//下 3
                holder.tv_name1da = (TextView) convertView.findViewById(R.id.tv_name1da);//大图模式
                holder.tv_name3xiao = (TextView) convertView.findViewById(R.id.tv_name3xiao);//3小图模式
                holder.tv_lm1xiao = (TextView) convertView.findViewById(R.id.tv_lm1xiao);
                holder.tv_lm1da = (TextView) convertView.findViewById(R.id.tv_lm1da);
                holder.tv_lm3xiao = (TextView) convertView.findViewById(R.id.tv_lm3xiao);
                holder.ll_pic1tuxiao = (LinearLayout) convertView.findViewById(R.id.ll_pic1tuxiao);
                holder.llwutu = (TextView) convertView.findViewById(R.id.llwutu);
                holder.ll_pic1tu = (LinearLayout) convertView.findViewById(R.id.ll_pic1tu);
                holder.ll_pic3tu = (LinearLayout) convertView.findViewById(R.id.ll_pic3tu);
                ///返回LayoutParams。LinearLayout宽260高170
                LinearLayout.LayoutParams liParams = PiCchuli.changKuan(getActivity(),3,60, 260, 170);
                holder.iv_0.setLayoutParams(liParams);
                LinearLayout.LayoutParams liParams2 = PiCchuli.changKuanPx(getActivity(),60, 640, 272);
                holder.iv_1.setLayoutParams(liParams2);
                holder.iv_31.setLayoutParams(liParams);
                holder.iv_32.setLayoutParams(liParams);
                holder.iv_33.setLayoutParams(liParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
//            设置数据
            holder.tv_lm1xiao.setText(newsListBean.getSource()+"　　"+newsListBean.getPublish_time());
            holder.tv_lm1da.setText(newsListBean.getSource()+"　　"+newsListBean.getPublish_time());
            holder.tv_lm3xiao.setText(newsListBean.getSource()+"　　"+newsListBean.getPublish_time());
            // show_type 1 with news_type 2 shows the big-image block. show_type 1 with any other
            // news_type shows the small image beside up to 3 title lines. Any other show_type
            // shows the same row with the image hidden and up to 8 title lines. ll_pic3tu is
            // hidden in every branch.
            if(newsListBean.getShow_type()==1){
                if(newsListBean.getNews_type()==2) {//图集
                    holder.ll_pic1tuxiao.setVisibility(View.GONE);
                    holder.ll_pic1tu.setVisibility(View.VISIBLE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.GONE);
                    holder.tv_name1da.setMaxLines(8);
                    holder.tv_name1da.setText(newsListBean.getTitle());
                    // The image address is pic_url, then the item's head_image, then a size
                    // suffix; jaz_lieb shows until Picasso finishes loading.
                    Picasso.with(getActivity()).load(new_config.pic_url + newsListBean.getHead_image() + new_config.picwhda).placeholder(R.mipmap.jaz_lieb).into(holder.iv_1);
                }else{//小图模式
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(new_config.pic_url + newsListBean.getHead_image() + new_config.picwhxiao).placeholder(R.mipmap.jaz_pic).into(holder.iv_0);
                    holder.tv_name1xiao.setMaxLines(3);
                    holder.tv_name1xiao.setText(newsListBean.getTitle());
                }
            }else{//无图模式
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1xiao.setMaxLines(8);
                holder.tv_name1xiao.setText(newsListBean.getTitle());
            }
            return convertView;
        }
        private class ViewHolder {
            private TextView tv_name1xiao,tv_name1da,  tv_name3xiao;//标题
            private LinearLayout ll_pic1tuxiao,ll_pic1tu,ll_pic3tu;
            public TextView llwutu,  tv_lm1xiao,  tv_lm1da,  tv_lm3xiao;
            private ImageView iv_0, iv_1;//图片
            private ImageView iv_31, iv_32, iv_33;//3张图片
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
    @Override
    public void onRefresh() {
        // Waits 1000 ms before requesting page one. The refresh spinner keeps turning until either
        // consumer in shuaxinliebiao stops it.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_UP);
            }
        }, 1000);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onLoad() {
        // Waits 1000 ms before requesting the next page. The loading indicator is cleared by the
        // success consumer for LOAD_DOWN or by the error consumer.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shuaxinliebiao(LOAD_DOWN);

            }
        }, 1000);
    }
    //图片轮播加载已经数据
    private ViewPager vp;
    /**
     * The rotation list currently held by mypa; each response with a non-empty rotation list
     * replaces it.
     */
    List<ListOtherEntity.RotationGraphListBean> ll;
    private MyViewpagerAdapter mypa;
}
