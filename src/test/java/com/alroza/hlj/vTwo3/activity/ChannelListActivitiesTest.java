package com.alroza.hlj.vTwo3.activity;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.config.new_config;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Longjiang and education second-level lists (carousel, list, paging). */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivitiesTest {

    @Before
    public void portal() throws Exception {
        AppTestSupport.portal();
    }

    @Test
    public void longjiangListShowsCarouselRowsAndPagesToTheEnd() throws Exception {
        Intent in = new Intent().putExtra("xg", "00000"); // as NewLongFragment's "more" sends it
        final LongJiangErJiActivity a = Robolectric.buildActivity(LongJiangErJiActivity.class, in).setup().get();
        final ListView list = loaded(a, 11);
        assertTrue(texts(a.findViewById(R.id.tv_top_title)).contains("图说龙江"));

        // carousel: the two slides of the response, with their titles and pictures
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertTrue(texts(vp).contains("图集：哈尔滨中央大街初夏夜景"));
        waitUntil("carousel picture fetched", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppTestSupport.portal().requests().toString().contains("/pic/tu01-1.png" + new_config.piclunhuantu);
            }
        });

        // a row of an album opens the album screen
        assertEquals("图集：哈尔滨中央大街初夏夜景", texts(row(list, 1)).get(0));
        list.performItemClick(row(list, 1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tu01", next.getStringExtra("_id"));
        list.performItemClick(row(list, 0), 0, 0); // the carousel's row opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());

        // load more: page 2 holds the eleventh item, page 3 nothing
        loadMore(a);
        waitUntil("page 2", count(list, 12));
        assertEquals("图集：哈尔滨太阳岛花展", texts(row(list, 11)).get(0));
        loadMore(a);
        waitUntil("end of the list", new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void educationListShowsTheChosenCategory() throws Exception {
        JiaoYuErActivity a = jiaoyu("5acac310886bab65ec03c662", "教育热点");
        ListView list = loaded(a, 11);
        assertTrue(texts(a.findViewById(R.id.tv_top_title)).contains("教育热点"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(texts(row(list, 1)).contains("全省中小学开展防溺水安全教育"));

        // an article row opens the article page with its extras
        list.performItemClick(row(list, 1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Html_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("jy01", next.getStringExtra("_id"));
        assertEquals("5acac310886bab65ec03c662", next.getStringExtra("channelid"));
        list.performItemClick(row(list, 0), 0, 0); // the carousel's row opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Rule: a failed load ends its spinner or loading view, and a failed load-more skips no page. */
    @Test
    public void failedLoadsEndTheirSpinnersAndSkipNoPage() throws Exception {
        final LongJiangErJiActivity a = Robolectric.buildActivity(LongJiangErJiActivity.class, new Intent().putExtra("xg", "00000")).setup().get();
        ListView list = loaded(a, 11);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_container);
        AppTestSupport.offline(() -> {
            JiaoYuErActivity e = jiaoyu("5acac310886bab65ec03c662", "教育热点");
            swipe.setRefreshing(true);
            a.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            waitUntil("failures handled", () -> !swipe.isRefreshing() && e.findViewById(R.id.ll_jiazai).getVisibility() == View.GONE);
            loadMore(a);
            AppTestSupport.settle(1000); // the failed load-more reaches the main thread
            return null;
        });
        loadMore(a);
        waitUntil("page 2", count(list, 12));
    }

    /** Rule: a category without slides hides the carousel and still lists its news. */
    @Test
    public void categoryWithoutSlidesHidesTheCarousel() throws Exception {
        JiaoYuErActivity a = jiaoyu("5acac317886bab65ec03c664", "中小学");
        ListView list = loaded(a, 6);
        assertEquals(View.GONE, a.findViewById(R.id.vp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_jiazai).getVisibility());

        // the hidden carousel takes no room: a tap at the top of the list opens the first row
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("zx01", shadowOf(a).getNextStartedActivity().getStringExtra("_id"));
    }

    private static JiaoYuErActivity jiaoyu(String id, String name) {
        Intent in = new Intent().putExtra("id", id).putExtra("name", name); // as NewJiaoFragment's Bundle
        return Robolectric.buildActivity(JiaoYuErActivity.class, in).setup().get();
    }

    /** Waits for the first page: the header plus the rows. */
    private static ListView loaded(Activity a, int count) throws Exception {
        ListView list = (ListView) a.findViewById(R.id.list);
        waitUntil("first page", count(list, count));
        return list;
    }

    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        };
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** What UD_RefreshLayout calls when the list stops at its last row; the load starts after 1 s. */
    private static void loadMore(LongJiangErJiActivity a) {
        a.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
