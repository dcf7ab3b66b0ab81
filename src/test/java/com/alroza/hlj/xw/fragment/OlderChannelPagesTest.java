package com.alroza.hlj.xw.fragment;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitOffMain;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 25: the older channel pages, which no screen hosts, each in a plain activity with the
 * arguments it reads, showing the 龙江 channel of the portal (NewsFragment always shows it).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderChannelPagesTest {

    private static final String ARG = "576500b1dcc88e31a7d2e4b8!_!true";
    private static final String LJ01 = "哈尔滨新区新建三所社区养老服务中心";
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.portal();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void newsFragmentShowsCarouselAndList() throws Exception {
        Fragment f = show(NewsFragment.newInstance("5b10a1c2886bab65ec03d002!_!true", "交通"));
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        // The rows are handed to the adapter off the main thread, before the carousel is set.
        waitOffMain("rows", () -> list.getAdapter().getCount() == 1 + 10);
        assertEquals(LJ01, ((TextView) row(list, 1).findViewById(R.id.textView)).getText().toString());
        layout();
        final android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) list.getChildAt(0).findViewById(R.id.viewpager);
        waitUntil("carousel", () -> carousel.getAdapter() != null);
        layout();
        assertTrue(texts(list.getChildAt(0)).contains(" " + LJ01));
        opensAlbum(list, 2);
    }

    @Test
    public void fNewsFragmentShowsBannerTickerAndList() throws Exception {
        Fragment f = new FNewsFragment();
        f.setArguments(args());
        ListView list = rows(show(f), R.id.lv_nosylb, 10);
        assertEquals(Arrays.asList(LJ01, "1/4"), texts(f.getView().findViewById(R.id.banner)));
        assertEquals(LJ01, ((TextView) f.getView().findViewById(R.id.vf).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(LJ01, texts(row(list, 0)).get(0));
        opensAlbum(list, 1);
    }

    @Test
    public void fNewsFragment1ShowsBannerAndList() throws Exception {
        ListView list = rows(show(FNewsFragment1.newInstance(ARG, "龙江")), R.id.list, 1 + 10);
        assertEquals(Arrays.asList(LJ01, "1/4"), texts(row(list, 0).findViewById(R.id.banner)));
        assertEquals(LJ01, texts(row(list, 1)).get(0));
        opensAlbum(list, 2);
    }

    @Test
    public void fNewsFragment2ShowsItsFixedSlide() throws Exception {
        Fragment f = show(new FNewsFragment2());
        assertEquals(Arrays.asList("4340e0872dcbcbff6bbb8a353f3b97b1", "1/1"), texts(f.getView().findViewById(R.id.banner)));
    }

    private Bundle args() {
        Bundle b = new Bundle();
        b.putString("s_id", ARG);
        b.putString("s_name", "龙江");
        return b;
    }

    private Fragment show(Fragment f) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true);
        return f;
    }

    private static ListView rows(final Fragment f, int listId, final int count) throws Exception {
        final ListView list = (ListView) f.getView().findViewById(listId);
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private void layout() {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The second item of the channel, tu01, is an album: its row opens the picture pager. */
    private void opensAlbum(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Intent it = shadowOf(host).getNextStartedActivity();
        List<String> got = Arrays.asList(it.getComponent().getClassName(), it.getStringExtra("_id"));
        assertEquals(Arrays.asList(NewsViewPagerActivity.class.getName(), "tu01"), got);
    }
}
