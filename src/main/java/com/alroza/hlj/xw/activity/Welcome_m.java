/*
 * Main screen. It fetches the user's channels off the main thread, builds one fragment and one tab
 * label per channel, and binds them to a ViewPager whose page changes recolour the tabs. Four
 * bottom buttons switch between that pager (index 0) and three fixed fragments shown in
 * fl_content. The update check starts as soon as the channel request is scheduled, not after it
 * returns.
 */
package com.alroza.hlj.xw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.SearchYiJIActivity;
import com.alroza.hlj.vTwo3.di_daohang.fragment.Fragment1;
import com.alroza.hlj.vTwo3.di_daohang.fragment.LookFragment;
import com.alroza.hlj.vTwo3.di_daohang.fragment.MeFragment;
import com.alroza.hlj.vTwo3.newfragment.NewJiaoFragment;
import com.alroza.hlj.vTwo3.newfragment.NewLongFragment;
import com.alroza.hlj.vTwo3.newfragment.NewOneFragment;
import com.alroza.hlj.vTwo3.newfragment.NewOtherFragment;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.pic_news.Father_FragmentActivity;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.jiexi.Json_jx_Impl;
import com.alroza.hlj.xw.shengji.GX_1;
import com.alroza.hlj.xw.topnews.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 首页：频道标签 + ViewPager（新闻），底部 新闻/服务/政务/我的。
 */
public class Welcome_m extends Father_FragmentActivity {

    /**
     * Used on the io thread inside loadChannels for the blocking GET.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private LinearLayout ll_tabs, ll_news;
    private ViewPager vp_news;
    /**
     * Filled by setChannels; the pager adapter reads this list directly, so its order is the tab
     * order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Indexes match the bottom button order. Slot 0 is null because the news page is the pager,
     * not a fragment. The other three are created once with the activity and reused on each
     * switch.
     */
    private Fragment[] bottom_pages = {null, new LookFragment(), new MeFragment(), new Fragment1()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init_f();
        ll_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Welcome_m.this, SetupActivity.class));
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Welcome_m.this, SearchYiJIActivity.class));
            }
        });
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        vp_news = (ViewPager) findViewById(R.id.vp_news);
        // The order must match bottom_pages: button i shows page i.
        int[] bottom_ids = {R.id.tab_news, R.id.tab_look, R.id.tab_me, R.id.tab_mine};
        for (int i = 0; i < bottom_ids.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int page = i;
            findViewById(bottom_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomPage(page);
                }
            });
        }
        loadChannels();
        new GX_1(this, ll_news, new_config.URL + new_config.mobile).checkUpdate();
    }

    /**
     * 0 shows the channel pager; 1..3 put the bottom page into the content frame.
     */
    private void showBottomPage(int page) {
        ll_news.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_content).setVisibility(page == 0 ? View.GONE : View.VISIBLE);
        // The guard keeps the null slot 0 away from replace, and the same fragment instance goes
        // in on every later switch.
        if (page > 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, bottom_pages[page]).commit();
        }
    }

    private void loadChannels() {
        Observable.create(new ObservableOnSubscribe<List<ChannelItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChannelItem>> e) throws Exception {
                // Runs on Schedulers.io(), so the blocking request stays off the main thread.
                String json = zz_.sugar_HttpGet(new_config.URL2 + new_config.OneLevelChanne3);
                List<ChannelItem> userChannels = new Json_jx_Impl().lm(Welcome_m.this, json).get("user");
                // A null parse result becomes an empty list, because RxJava 2 rejects null in
                // onNext; the empty case is reported on the main thread.
                e.onNext(userChannels == null ? new ArrayList<ChannelItem>() : userChannels);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChannelItem>>() {
            @Override
            public void accept(List<ChannelItem> channels) throws Exception {
                // Both an empty channel list and a failed parse land here and show the same
                // network error toast, with no tabs built.
                if (channels.isEmpty()) {
                    zSugar.toast(Welcome_m.this, getString(R.string.z_internet_error));
                    return;
                }
                setChannels(channels);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception thrown in subscribe, such as a failed request, arrives here on the
                // main thread.
                zSugar.toast(Welcome_m.this, getString(R.string.z_internet_error));
            }
        });
    }

    private void setChannels(List<ChannelItem> channels) {
        for (int i = 0; i < channels.size(); i++) {
            ChannelItem item = channels.get(i);
            Fragment f;
            // The first channel always gets NewOneFragment with s_id and s_name, whatever its id.
            // The rest are chosen by id, e.g. [A, LONGJIANG, B] give NewOneFragment,
            // NewLongFragment, NewOtherFragment.
            if (i == 0) {
                f = new NewOneFragment();
                Bundle args = new Bundle();
                args.putString("s_id", item.getId());
                args.putString("s_name", item.getName());
                f.setArguments(args);
            } else if (new_config.LONGJIANG.equals(item.getId())) {
                // Reached only for i > 0. The constant comes first in equals, so a null id falls
                // through to NewOtherFragment.
                f = NewLongFragment.newInstance(item.getId(), item.getName());
            } else if (new_config.JIAOYU.equals(item.getId())) {
                f = NewJiaoFragment.newInstance(item.getId(), item.getName());
            } else {
                f = NewOtherFragment.newInstance(item.getId(), item.getName());
            }
            fragments.add(f);
            TextView tab = new TextView(this);
            tab.setText(item.getName());
            // Padding is in pixels, not dp.
            tab.setPadding(24, 16, 24, 16);
            // Tab i is child i of ll_tabs and page i of the pager; markTab depends on that match.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_news.setCurrentItem(index);
                }
            });
            ll_tabs.addView(tab);
        }
        // FragmentPagerAdapter keeps fragments it has created attached, so each channel fragment
        // stays in memory once it has been built.
        vp_news.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp_news.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // onPageSelected is not called for the first page when the adapter is set, so the first
        // tab is coloured here.
        markTab(0);
    }

    private void markTab(int position) {
        // Every child is cast to TextView, so only tab labels may be added to ll_tabs.
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            ((TextView) ll_tabs.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.DKGRAY);
        }
    }
}
