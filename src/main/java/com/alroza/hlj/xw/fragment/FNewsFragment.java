/*
 * Shows one news channel's home page: an image banner, a five-slot headline flipper, and a list of
 * news rows. Each time the fragment becomes ready and visible, it fetches page 1 of the channel on
 * an io thread and applies the parsed response on the main thread. The banner titles, flipper
 * texts and list rows are all taken from that response. The response is kept in fanHuiZhi, and the
 * banner and flipper click handlers read it at tap time. Taps from any of the three widgets open
 * Html_Activity when news_type is 1, otherwise NewsViewPagerActivity, passing "_id", "name" and
 * "summary" extras.
 */
package com.alroza.hlj.xw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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

import lin.jiu.zz.lin_library.view.Sleep_NonScrollListView;

/**
 * Description:    主页面的listview 的显示内容 ，页面的view列表，页面的刷新控制
 */
public class FNewsFragment extends BaseFragment {
    Banner banner;
    ViewFlipper vf;
    /**
     * Channel id and is_first flag, both parsed from the "s_id" argument in chuancan. They stay
     * empty strings if no arguments were given, and both are sent with every request.
     */
    private String id = "";
    private String name = "";
    private String is_first = "";
    private LinearLayout ll_jiazai;
    private Sleep_NonScrollListView lv_nosylb;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows shown by MyAdapter, which reads this field on every call. Assigning a new list and then
     * calling notifyDataSetChanged is therefore enough to change what is shown.
     */
    public List<ShouYeLieBiao.NewsListBean> meizis;
    /**
     * Paging helper that getDingdanMap uses to turn a page number into skip and limit values.
     */
    private Json_Server       jsonServer;
    /**
     * Last parsed response, or null until the first one arrives. The banner and flipper click
     * handlers index into its lists at tap time, so they always see the latest refresh.
     */
    ShouYeLieBiao fanHuiZhi;
    private MyAdapter         adapter;
    private List<View>        mImgList=new ArrayList<>();
    private List<ShouYeLieBiao.RotationGraphListBean> list_lht;
    /**
     * The five flipper slot views, in the same order as they were added to vf. shuaxinliebiao
     * writes titles into them by index.
     */
    List<View> jishiredianView =new ArrayList<>();

    public FNewsFragment() {
        // The paging helper is created here, so getDingdanMap can be used before any view exists.
        jsonServer = new Json_Server_Impl();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.v2shouye,null);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.address_swipe_refresh);
        lv_nosylb= (Sleep_NonScrollListView) view.findViewById(R.id.lv_nosylb);
        banner = (Banner) view.findViewById(R.id.banner);
        // Takes element 0 of the returned array and scales it by 370/835. Multiplying first keeps
        // the integer result as exact as possible, for example 1080*370/835 = 478.
        int height= zz_.sugar_get_width_height(getActivity())[0]*370/835;
LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
banner.setLayoutParams(layoutParams);
        ll_jiazai = (LinearLayout) view.findViewById(R.id.ll_jiazai);
        ll_jiazai.setVisibility(View.VISIBLE);
        // Every banner image is drawn through GlideImageLoader, which builds the full URL from the
        // path.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(5);
        banner.setIndicatorGravity(7);
        // The banner is started with empty image and title lists so it can be drawn before data
        // arrives. shuaxinliebiao later sets the real lists and calls start again.
        ArrayList<String> imgList=new ArrayList<>();
        ArrayList<String> imgListTitle=new ArrayList<>();
        banner.setImages(imgList);
        banner.setBannerTitles(imgListTitle);
        banner.start();
        lv_nosylb.setFocusable(false);
        list_lht=new ArrayList<ShouYeLieBiao.RotationGraphListBean>();
        vf = (ViewFlipper) view.findViewById(R.id.vf);

            // The flipper always holds exactly these five views. Titles from immediate_news_list
            // are written into them by index; entries past the fifth are not shown.
            View v1 = View.inflate(getActivity(), R.layout.view_advertisement01, null);
            View v2 = View.inflate(getActivity(), R.layout.view_advertisement01, null);
            View v3 = View.inflate(getActivity(), R.layout.view_advertisement01, null);
            View v4 = View.inflate(getActivity(), R.layout.view_advertisement01, null);
            View v5 = View.inflate(getActivity(), R.layout.view_advertisement01, null);
            jishiredianView.add(v1);
            jishiredianView.add(v2);
            jishiredianView.add(v3);
            jishiredianView.add(v4);
            jishiredianView.add(v5);
            vf.addView(v1);// view可以是图片，也可以是文字
            vf.addView(v2);// view可以是图片，也可以是文字
            vf.addView(v3);// view可以是图片，也可以是文字
            vf.addView(v4);// view可以是图片，也可以是文字
            vf.addView(v5);// view可以是图片，也可以是文字



         // The displayed child index is used as the position in immediate_news_list. A tap before
         // the first response, or on a slot past the returned entries, opens nothing.
         vf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fanHuiZhi == null || vf.getDisplayedChild() >= fanHuiZhi.getImmediate_news_list().size()) {
                    return;
                }
                ShouYeLieBiao.ImmediateNewsListBean fanhui = fanHuiZhi.getImmediate_news_list().get(vf.getDisplayedChild());
                Intent intent = new Intent();
                // Flipper taps send an empty summary, because the immediate-news entries are read
                // here only for their id, title and type.
                if (fanhui.getNews_type() == 1) {
                    intent.setClass(getActivity(), Html_Activity.class);
                }else {
                    intent.setClass(getActivity(), NewsViewPagerActivity.class);
                }
                intent.putExtra("_id", fanhui.get_id());
                intent.putExtra("name", fanhui.getTitle());
                intent.putExtra("summary", "");
                startActivity(intent);
            }
        });

        lv_nosylb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes meizis, the list the adapter shows.
                String _id = meizis.get(position).get_id();
                int news_type = meizis.get(position).getNews_type();
                Intent intent = new Intent();
                // news_type 1 opens Html_Activity; any other value opens NewsViewPagerActivity.
                // The summary extra comes from the row, unlike the banner and flipper taps.
                if (news_type == 1) {
                    intent.setClass(getActivity(), Html_Activity.class);
                } else {
                    intent.setClass(getActivity(), NewsViewPagerActivity.class);
                }
                intent.putExtra("_id", _id);
                intent.putExtra("name", meizis.get(position).getTitle());
                intent.putExtra("summary", meizis.get(position).getSummary());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loading runs only when both flags are set. Every pass that gets through builds a new
        // list and adapter, fetches again, and registers the refresh listener again, replacing the
        // previous one.
        if (!isPrepared || !isVisible) {
            return;
        }
        setdate();
        setListener();
    }

    @Override
    public void chuancan(Bundle savedInstanceState) {
        super.chuancan(savedInstanceState);
        // A null "s_id" makes split throw a NullPointerException. "s_name" is stored in name as it
        // is, even if null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String s_id=bundle.getString("s_id");
            // s_id must hold the channel id and the is_first flag joined by "!_!". For example,
            // "12!_!true" gives id "12" and is_first "true". Without the separator, index 1 throws.
            String id_bool[]=s_id.split("!_!");
            id=id_bool[0];
            is_first=id_bool[1];
            name=bundle.getString("s_name");
        }
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the colours of the pull-to-refresh spinner. It needs swipeRefreshLayout, so it must
        // run after initView.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels with the screen density, so it
        // lands at the same visual spot on every screen.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void setListener() {
        // A pull runs the same fetch as the first load. The request is again page 1, so new data
        // replaces the list rather than adding to it.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        shuaxinliebiao();
                    }
                });
    }


    private void setdate() {
        // A fresh empty list is assigned before the adapter is set, so getCount returns 0 until
        // the response arrives instead of failing on a null list.
        meizis = new ArrayList<ShouYeLieBiao.NewsListBean>();
        adapter = new MyAdapter();

        lv_nosylb.setAdapter(adapter);
        shuaxinliebiao();



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is a flag that lazyLoad checks. It is set here before onVisible runs.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            // Re-showing the loading overlay when the page is hidden means the next load starts
            // behind it. The catch covers calls made before initView, when ll_jiazai is still
            // null.
            try {
                ll_jiazai.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            onInvisible();
        }
    }

    public void shuaxinliebiao() {
        // The request runs on the io scheduler and the result is bound on the main thread. A null
        // response is an error, which also clears the spinner and overlay.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Always page 1; this fragment never requests later pages.
                Map<String, String> dingdanMap = getDingdanMap(1);
                // The channel id is added to the path and also sent in the query map as ChannelID.
                String s = CETMAP.sugar_HttpGetMap(new_config.URL22+new_config.pindao2+"/"+id,dingdanMap);
                if(s!=null){
                    e.onNext(s);
                }else {
                    e.onError(new IOException("no response"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        try {
                            // Everything from parsing to notifyDataSetChanged sits in one try. A
                            // parse failure or a missing list in the response stops the remaining
                            // updates, and the banner, flipper or list keep their earlier content.
                            fanHuiZhi = GsonUtil.parseJsonWithGson(s, ShouYeLieBiao.class);
                            /**
                             * 轮换图显示start
                             */
                            List<String> imgList=new ArrayList<>();
                            List<String> imgListTitle=new ArrayList<>();
                            // Builds two parallel lists, so image i and title i always belong to
                            // the same rotation entry.
                            for(int i=0;i<fanHuiZhi.getRotation_graph_list().size();i++) {
                                imgList.add(fanHuiZhi.getRotation_graph_list().get(i).getHead_image());
                                imgListTitle.add(fanHuiZhi.getRotation_graph_list().get(i).getTitle());
                            }

                            banner.setImages(imgList);
                            banner.setBannerTitles(imgListTitle);
                            banner.setDelayTime(3000);
                            // The listener is set again on every refresh. Its position indexes the
                            // rotation list of whichever response is in fanHuiZhi when the tap
                            // happens.
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {

                                    String _id = fanHuiZhi.getRotation_graph_list().get(position).get_id();
                                    String title = fanHuiZhi.getRotation_graph_list().get(position).getTitle();
                                    int news_type = fanHuiZhi.getRotation_graph_list().get(position).getNews_type();
                                    Intent intent = new Intent();
                                    if (news_type == 1) {
                                        intent.setClass(getActivity(), Html_Activity.class);
                                    }else {
                                        intent.setClass(getActivity(), NewsViewPagerActivity.class);
                                    }
                                    intent.putExtra("_id", _id);
                                    intent.putExtra("name", title);
                                    intent.putExtra("summary", "示例资讯站");
                                    startActivity(intent);

                                }
                            });

                            // banner设置方法全部调用完毕时最后调用
                            banner.start();

                            // Stops at the shorter of the two lists. With 3 entries, slots 3 and 4
                            // keep their previous text; with 8 entries, only the first 5 are used.
                            for(int i=0;i<fanHuiZhi.getImmediate_news_list().size()&&i<jishiredianView.size();i++) {
                                TextView tv_title = (TextView) jishiredianView.get(i).findViewById(R.id.tv_title);
                                tv_title.setText(fanHuiZhi.getImmediate_news_list().get(i).getTitle());
                            }
                            /**
                             * 轮换图显示end
                             */
                            meizis = fanHuiZhi.getNews_list();
                            // Replaces the list reference instead of copying items into the old
                            // list. The adapter picks up the new list because it reads the field
                            // directly.
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){}
                        // Runs after the try, so the spinner and overlay are cleared even when
                        // parsing or binding failed.
                        swipeRefreshLayout.setRefreshing(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors and the IOException raised for a null response end here.
                        // No data changes; only the loading indicators are cleared.
                        swipeRefreshLayout.setRefreshing(false);
                        ll_jiazai.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Reads the outer meizis field directly, so it always shows whatever list is assigned there.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount assumes meizis is not null. setdate assigns it before the adapter is
            // attached.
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
         * holder is stored on the adapter, but it is reassigned at the start of every getView call
         * before it is used. Only the value from the current call matters.
         */
        ViewHolder holder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // The item is read before the view is chosen, because both the new-view and
            // recycled-view paths bind the same fields.
            final ShouYeLieBiao.NewsListBean item = meizis.get(position);
            // New rows inflate the layout, cache their child views in a ViewHolder and set their
            // image sizes once. Recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.sy_list_item, null);
                //一图小标题
                holder.tv_name1xiao = (TextView) view.findViewById(R.id.tv_name1xiao);
                //大图，小标题
                holder.iv_0 = (ImageView) view.findViewById(R.id.iv_0);
                holder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);

                //三图，大标题
                holder.iv_31 = (ImageView) view.findViewById(R.id.iv_31);
                holder.iv_32 = (ImageView) view.findViewById(R.id.iv_32);
                holder.iv_33 = (ImageView) view.findViewById(R.id.iv_33);

                holder.tv_name1da = (TextView) view.findViewById(R.id.tv_name1da);
                //三图，小标题
                holder.tv_name3xiao = (TextView) view.findViewById(R.id.tv_name3xiao);

                //频道名称
                holder.tv_lm1xiao = (TextView) view.findViewById(R.id.tv_lm1xiao);
                holder.tv_lm1da = (TextView) view.findViewById(R.id.tv_lm1da);
                holder.tv_lm3xiao = (TextView) view.findViewById(R.id.tv_lm3xiao);

                //文字小标题
                holder.ll_pic1tuxiao = (LinearLayout) view.findViewById(R.id.ll_pic1tuxiao);
                //单图大标题
                holder.llwutu = (TextView) view.findViewById(R.id.llwutu);
                holder.ll_pic1tu = (LinearLayout) view.findViewById(R.id.ll_pic1tu);
                //三图大标题
                holder.ll_pic3tu = (LinearLayout) view.findViewById(R.id.ll_pic3tu);
//控制图片大小
                LinearLayout.LayoutParams linearParamstt =PiCchuli.changKuan(getActivity(), 3, 60, 153, 100);
                // iv_0 and the three iv_3x views share one set of layout params, while iv_1 and
                // llwutu each get their own. PiCchuli computes all of them.
                holder.iv_0.setLayoutParams(linearParamstt);
                LinearLayout.LayoutParams linearParamstj =PiCchuli.changKuanPx(getActivity(), 60, 23,10);
                holder.iv_1.setLayoutParams(linearParamstj);
                holder.iv_31.setLayoutParams(linearParamstt);
                holder.iv_32.setLayoutParams(linearParamstt);
                holder.iv_33.setLayoutParams(linearParamstt);
                LinearLayout.LayoutParams linearParamtwt = PiCchuli.changKuanwt(getActivity(), 3, 60);
                holder.llwutu.setLayoutParams(linearParamtwt);
                // The tag holds the holder so a recycled view can skip the findViewById lookups.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            //频道名称通用
            holder.tv_lm1xiao.setText(item.getChannel_name());
            holder.tv_lm1da.setText(item.getChannel_name());
            holder.tv_lm3xiao.setText(item.getChannel_name());
            //文字
            if(item.getShow_type()== 0)
            {
                // show_type 0: text row using the small-title block, with the side image hidden.
                // Because views are recycled, each branch sets every block's visibility itself.
                holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                holder.ll_pic1tu.setVisibility(View.GONE);
                holder.ll_pic3tu.setVisibility(View.GONE);
                holder.iv_0.setVisibility(View.GONE);
                holder.tv_name1xiao.setText(item.getTitle());
            }
            else
                //一图小标题
                if    (item.getShow_type()== 1){
                    // show_type 1: same block as type 0, plus head_image with the small-size URL
                    // suffix loaded into iv_0.
                    holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                    holder.ll_pic1tu.setVisibility(View.GONE);
                    holder.ll_pic3tu.setVisibility(View.GONE);
                    holder.iv_0.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image() + new_config.picwhxiao).into(holder.iv_0);
                    holder.tv_name1xiao.setText(item.getTitle());
                }
                else
                    //一图大标题
                    if(item.getShow_type()== 2&&item.getImages().size()<3){
                        holder.ll_pic1tuxiao.setVisibility(View.VISIBLE);
                        holder.ll_pic1tu.setVisibility(View.GONE);
                        holder.ll_pic3tu.setVisibility(View.GONE);
                        holder.iv_0.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image() + new_config.picwhxiao).into(holder.iv_0);
                        holder.tv_name1xiao.setText(item.getTitle());
                    }else
                        //三图小标题
                        if(item.getShow_type()== 2&&item.getImages().size()>=3){
                            // show_type 2 with three or more images: only the first three image
                            // URLs are used, each with the picwh suffix.
                            holder.ll_pic1tuxiao.setVisibility(View.GONE);
                            holder.ll_pic1tu.setVisibility(View.GONE);
                            holder.ll_pic3tu.setVisibility(View.VISIBLE);
                            Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(0).getUrl() + new_config.picwh).into(holder.iv_31);
                            Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(1).getUrl() + new_config.picwh).into(holder.iv_32);
                            Picasso.with(getActivity()).load(new_config.pic_url + item.getImages().get(2).getUrl() + new_config.picwh).into(holder.iv_33);
                            holder.tv_name3xiao.setText(item.getTitle());
                        }
                        else
                            if(item.getShow_type()== 3){
                                // show_type 3: large-title block, with head_image loaded into iv_1
                                // without a size suffix. Any other show_type matches no branch, so
                                // only the channel names change on a recycled view.
                                holder.ll_pic1tuxiao.setVisibility(View.GONE);
                                holder.ll_pic1tu.setVisibility(View.VISIBLE);
                                holder.ll_pic3tu.setVisibility(View.GONE);
                                holder.tv_name1da.setText(item.getTitle());
                                Picasso.with(getActivity()).load(new_config.pic_url + item.getHead_image()).into(holder.iv_1);
                            }
            // The same view is returned whether it was inflated or recycled.
            return view;
        }

        /**
         * Holds the child views of one sy_list_item row for reuse across getView calls. The three
         * tv_lm fields exist because each layout block shows its own copy of the channel name.
         */
        private class ViewHolder {
            //大图，小标题
            private ImageView iv_0, iv_1;
            //三图，大标题
            private ImageView iv_31, iv_32, iv_33;

            public TextView tv_name1xiao;
            //文字小标题
            private LinearLayout ll_pic1tuxiao;
            //单图大标题
            private LinearLayout ll_pic1tu;
            public TextView tv_name1da;
            public TextView llwutu;
            //三图小标题
            public TextView tv_name3xiao;
            //三图大标题
            private LinearLayout ll_pic3tu;

            public TextView tv_lm1xiao,tv_lm1da,tv_lm3xiao;

        }
    }

    /**
     * Builds the query for one page with a page size of 10. getPageMessage is called first, so if
     * it throws, the map comes back empty rather than holding only some keys.
     */
    public Map<String, String> getDingdanMap(int page) {

        Map<String, String> map = new HashMap<String, String>();
        try {
            // Index 0 is sent as skip and index 1 as limit.
            int[] startAndCount = jsonServer.getPageMessage(page, 10);
            map.put("ChannelID", id);
            map.put("skip", startAndCount[0] + "");
            map.put("limit", startAndCount[1] + "");
            map.put("is_first",is_first);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is returned even after a failure. The request is then sent with whatever keys it
        // holds.
        return map;
    }

    /**
     * The banner calls this loader for every image; each path is a head_image string taken from
     * the rotation list.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {


            // The path is put between pic_url and the piclunhuantu suffix. For example, a path
            // "a.jpg" loads pic_url + "a.jpg" + piclunhuantu.
            Picasso.with(context).load(new_config.pic_url+path+new_config.piclunhuantu).into(imageView);
        }

    }




}
