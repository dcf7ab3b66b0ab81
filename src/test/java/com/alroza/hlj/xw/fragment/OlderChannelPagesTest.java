/*
 * Hosts each older channel fragment in a bare FragmentActivity with the portal set up, and checks
 * what it shows and opens. show() adds a fragment synchronously and marks it visible. layout()
 * measures the window at 1080 by 1920 so lists and carousels create child views. rows() and
 * waitUntil poll until the portal's rows reach the adapter. The NewsFragment test swaps the
 * AsyncTask executor for a paused one, so background work runs only at runAll().
 */
package com.alroza.hlj.xw.fragment;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;
import com.alroza.hlj.xw.entity.ShouYeLieBiao;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The older channel pages, which no screen hosts, each in a plain activity with the
 * arguments it reads, showing the channel they name (mostly 龙江) from the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderChannelPagesTest {

    /**
     * The argument is a channel id, "!_!" and the is_first flag, the same form Json_jx_Impl.lm
     * gives channel ids.
     */
    private static final String ARG = "576500b1dcc88e31a7d2e4b8!_!true";
    private static final String LJ01 = "哈尔滨新区新建三所社区养老服务中心";
    /** A show type 2 item with two pictures, and a text-only item of the same channel. */
    private static final String LJ08 = "黑河口岸客运恢复常态化运行", LJ03 = "牡丹江市启动城市绿道二期建设";
    /**
     * A fresh host per test, so fragments and started intents never carry over between tests.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.portal();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void newsFragmentShowsCarouselAndList() throws Exception {
        // Background work now waits for runAll(), which lets the test see the list before and
        // after the rows arrive.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        NewsFragment f = (NewsFragment) show(NewsFragment.newInstance(ARG, "龙江"));
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        // The rows reach the adapter on the main thread, and the list is told of them.
        background.runAll();
        // Right after the background work the adapter holds only the carousel row at position 0,
        // because the rows are still queued for the main thread.
        assertEquals(1, list.getAdapter().getCount());
        // One carousel row plus ten news rows, which is why news rows start at position 1.
        waitUntil("rows", () -> list.getCount() == 1 + 10);
        assertEquals(LJ01, ((TextView) row(list, 1).findViewById(R.id.textView)).getText().toString());
        // The list makes child views only after a measure and layout, and getChildAt(0) needs
        // them.
        layout();
        final android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) list.getChildAt(0).findViewById(R.id.viewpager);
        waitUntil("carousel", () -> carousel.getAdapter() != null);
        // A second layout after the carousel's adapter is set lets its slide lay out, so its
        // caption text can be read.
        layout();
        assertTrue(texts(list.getChildAt(0)).contains(" " + LJ01));
        // Position 2 is the channel's second item because the carousel row comes first.
        opensAlbum(list, 2);
        // A return to the tab keeps the page as it is.
        ListAdapter shown = list.getAdapter();
        f.setUserVisibleHint(false);
        f.setUserVisibleHint(true);
        // The same adapter object means the page was not reloaded or rebuilt on the return.
        assertSame(shown, list.getAdapter());
        // A load-more without the portal ends, and the next one brings that page.
        AppTestSupport.offline(() -> loadMore(list, background));
        loadMore(list, background);
        // Header plus two pages of ten rows.
        assertEquals(1 + 20, list.getCount());
        // Closing the page stops the carousel's turning.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // commitNow destroys the view at once, and no what 0 message may remain queued on the
        // carousel handler.
        assertFalse(f.handler.hasMessages(0));
    }

    @Test
    public void newsFragmentShowsTheChannelOfItsArguments() throws Exception {
        // This test keeps the normal AsyncTask executor, so the rows arrive without runAll().
        Fragment f = show(NewsFragment.newInstance("5b10a1c2886bab65ec03d002!_!true", "交通"));
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        waitUntil("rows", () -> list.getCount() == 1 + 10);
        assertEquals("哈尔滨地铁新线开始试运行", ((TextView) row(list, 1).findViewById(R.id.textView)).getText().toString());
        // Its carousel has one slide, still shown when the pager moves on a page.
        layout();
        ViewPager carousel = (ViewPager) list.getChildAt(0).findViewById(R.id.viewpager);
        carousel.setCurrentItem(1, false);
        layout();
        // The slide's left edge equals the pager's scroll offset, so after moving to page 1 the
        // single slide is still the one on screen.
        assertEquals(carousel.getScrollX(), carousel.getChildAt(0).getLeft());
    }

    @Test
    public void fNewsFragmentShowsBannerTickerAndList() throws Exception {
        // FNewsFragment has no newInstance here; it reads the s_id and s_name keys from args().
        Fragment f = new FNewsFragment();
        f.setArguments(args());
        show(f);
        // A tap on the ticker before the first response opens nothing.
        f.getView().findViewById(R.id.vf).performClick();
        // Before the first response the ticker has nothing to open, so no intent may be started.
        assertNull(shadowOf(host).getNextStartedActivity());
        // This list has no carousel row, so it holds exactly ten rows and the album sits at
        // position 1.
        ListView list = rows(f, R.id.lv_nosylb, 10);
        // The banner shows the first slide's title and its index out of four slides.
        assertEquals(Arrays.asList(LJ01, "1/4"), texts(f.getView().findViewById(R.id.banner)));
        assertEquals(LJ01, ((TextView) f.getView().findViewById(R.id.vf).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(LJ01, texts(row(list, 0)).get(0));
        opensAlbum(list, 1);
    }

    @Test
    public void fNewsFragment1ShowsBannerAndList() throws Exception {
        FNewsFragment1 f = (FNewsFragment1) show(FNewsFragment1.newInstance(ARG, "龙江"));
        // Here the banner lives inside row 0 of the list, hence 1 + 10.
        ListView list = rows(f, R.id.list, 1 + 10);
        assertEquals(Arrays.asList(LJ01, "1/4"), texts(row(list, 0).findViewById(R.id.banner)));
        assertEquals(LJ01, texts(row(list, 1)).get(0));
        opensAlbum(list, 2);
        // The second page holds a show type 2 item with two pictures: its row shows its own title,
        // also when bound over a recycled text-only row.
        f.onLoad();
        // Idling a second of main-looper time lets delayed posts from onLoad run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("page 2", () -> list.getAdapter().getCount() == 1 + 20);
        // Binding LJ08's position onto the view made for the text-only LJ03 row checks that a
        // recycled row takes the new item's title.
        View r = list.getAdapter().getView(at(list, LJ08), row(list, at(list, LJ03)), list);
        assertEquals(LJ08, texts(r).get(0));
    }

    @Test
    public void fNewsFragmentsEndTheirLoadingWithoutThePortal() throws Exception {
        // Errors that reach the recorder would mean a failed request escaped the fragments instead
        // of ending their loading.
        List<Throwable> errors = AppTestSupport.recordRxErrors();
        Fragment f = new FNewsFragment();
        f.setArguments(args());
        Fragment f1 = FNewsFragment1.newInstance(ARG, "龙江");
        AppTestSupport.offline(() -> {
            show(f);
            show(f1);
            // ll_jiazai is the loading overlay; GONE on both means each fragment finished its
            // failed load.
            waitUntil("overlays", () -> f.getView().findViewById(R.id.ll_jiazai).getVisibility() == View.GONE
                    && f1.getView().findViewById(R.id.ll_jiazai).getVisibility() == View.GONE);
            return null;
        });
        // An empty list shows the offline failures were handled inside the fragments.
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void fNewsFragment2ShowsItsFixedSlide() throws Exception {
        Fragment f = show(new FNewsFragment2());
        // FNewsFragment2 needs no portal data: its banner shows one fixed slide's text and the 1/1
        // index.
        assertEquals(Arrays.asList("4340e0872dcbcbff6bbb8a353f3b97b1", "1/1"), texts(f.getView().findViewById(R.id.banner)));
    }

    /**
     * The keys FNewsFragment reads, with the same channel argument and name NewsFragment gets
     * through newInstance.
     */
    private Bundle args() {
        Bundle b = new Bundle();
        b.putString("s_id", ARG);
        b.putString("s_name", "龙江");
        return b;
    }

    /**
     * commitNow builds the view before returning, so getView() works at once; the visible hint is
     * then set as a pager's selected tab would set it.
     */
    private Fragment show(Fragment f) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true);
        return f;
    }

    /**
     * Polls until the adapter exists and holds exactly count rows, then returns the list.
     */
    private static ListView rows(final Fragment f, int listId, final int count) throws Exception {
        final ListView list = (ListView) f.getView().findViewById(listId);
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Builds a fresh row with no convertView, so rows can be read without layout or scrolling.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls to the last row and lets the load-more it asks for run. */
    private Void loadMore(ListView list, PausedExecutorService background) {
        // Selecting the last row and laying out puts the list at its end, the state the scroll
        // listener checks for a load-more.
        list.setSelection(list.getCount() - 1);
        layout();
        // Robolectric does not scroll by itself, so the idle scroll state is sent straight to the
        // registered listener.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The one second of main-looper time lets delayed posts run before the background work is
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        background.runAll();
        // Idling again delivers the loaded page from the main thread to the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    /**
     * Returns the first position whose item is a NewsListBean with this title; the carousel row
     * holds another type and is passed over.
     */
    private static int at(ListView list, String title) {
        for (int i = 0; ; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShouYeLieBiao.NewsListBean && title.equals(((ShouYeLieBiao.NewsListBean) item).getTitle())) {
                return i;
            }
        }
    }

    /**
     * Measures and lays out the window at 1080 by 1920 exactly, so the list and the carousel
     * create and place their child views.
     */
    private void layout() {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The second item of the channel, tu01, is an album: its row opens the picture pager. */
    private void opensAlbum(ListView list, int position) {
        // Uses the position as the id too, and the host's next started intent is checked for the
        // picture pager and the item's _id.
        list.performItemClick(row(list, position), position, position);
        Intent it = shadowOf(host).getNextStartedActivity();
        List<String> got = Arrays.asList(it.getComponent().getClassName(), it.getStringExtra("_id"));
        assertEquals(Arrays.asList(NewsViewPagerActivity.class.getName(), "tu01"), got);
    }
}
