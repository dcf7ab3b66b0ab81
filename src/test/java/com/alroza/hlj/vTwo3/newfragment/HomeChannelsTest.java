/*
 * Tests the home's four channel-tab fragments against the portal, and the rules their lists share.
 * Tab tests start Welcome_m, tap a channel tab and use the fragment the pager's adapter gives for
 * that index. Rule tests host each fragment alone in a plain FragmentActivity through hostAndShow.
 * host holds whichever activity was built last, so started and click read intents from it.
 * Gestures call onRefresh or onLoad directly and then run the main looper for one second, and
 * listRequests parses the recorded request paths so paging parameters can be compared.
 */
package com.alroza.hlj.vTwo3.newfragment;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.JiaoYuErActivity;
import com.alroza.hlj.vTwo3.activity.LongJiangErJiActivity;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.config.ConfigV3;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;
import com.alroza.hlj.xw.activity.html.Html_Activity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStandIn;

/** The channel tabs of the home, and the rules their lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {

    /**
     * Portal channel ids for the recommendations, 龙江 and 交通 channels. The rule tests pass 交通 and
     * 龙江 as fragment arguments.
     */
    private static final String TUIJIAN = "58d0cf8cc3666e1ec12e6cef", LONGJIANG = "576500b1dcc88e31a7d2e4b8",
            JIAOTONG = "5b10a1c2886bab65ec03d002";
    /**
     * Titles of articles that appear in more than one channel's list or in the ticker.
     */
    private static final String JT01 = "哈尔滨地铁新线开始试运行", LJ01 = "哈尔滨新区新建三所社区养老服务中心",
            TQ01 = "哈尔滨明日晴转多云 最高气温24℃", TU01 = "图集：哈尔滨中央大街初夏夜景";
    /**
     * The portal, whose recorded requests the paging rule reads.
     */
    private PortalStandIn portal;
    /**
     * The activity that holds the fragment under test. homeTab and hostAndShow set it, and started
     * reads it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        portal = AppTestSupport.portal();
    }

    @Test
    public void recommendedTabShowsTopTickerRowsRefreshesAndPagesToTheEnd() throws Exception {
        final NewOneFragment f = (NewOneFragment) homeTab(0);
        ListView list = waitRows(f, 10);
        assertEquals(Arrays.asList("全省春播进度过半 各地抢抓农时", "哈尔滨至佳木斯高铁新增早班列车", "图集：初夏松花江畔"),
                Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
        // Row 3 is the ticker, and its flipper holds five entries in the portal's order.
        assertEquals(Arrays.asList(JT01, LJ01, TQ01, TU01, "东部山区今夜有小到中雨"), flipperTitles(row(list, 3)));
        assertEquals(JT01, title(list, 4));

        // Row 2 is an album, so it opens PicActivity; row 4 is an article.
        Intent album = click(list, 2);
        assertEquals(PicActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("tj03", album.getStringExtra("_id"));
        Intent article = click(list, 4);
        assertEquals(Html_Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(Arrays.asList("jt01", JT01, "设站十八座", JIAOTONG), Arrays.asList(article.getStringExtra("_id"),
                article.getStringExtra("name"), article.getStringExtra("summary"), article.getStringExtra("channelid")));

        // With this earlier last-refresh time stored for the channel, the refresh below must end
        // with a notice of 5 new items.
        ConfigV3.setMapValue(TUIJIAN, "2025-05-20 16:00:00");
        final TextView notice = (TextView) f.getView().findViewById(R.id.toptishi);
        long start = System.currentTimeMillis();
        gesture(f::onRefresh);
        // held is the longer of the gesture's own time and the longest single looper run until the
        // notice appears. Work that blocks the main thread in either one would push it past 1.5 s.
        long held = Math.max(System.currentTimeMillis() - start,
                longestMainRun(() -> notice.getText().toString().equals("又发现了5条新内容")));
        assertTrue("the result does not hold the main thread", held < 1500);
        waitUntil("new-items notice", () -> notice.getText().toString().equals("又发现了5条新内容"));
        // The notice must have an animation attached when it shows.
        assertTrue("the notice fades in view", notice.getAnimation() != null);

        // Loads pages until the end toast appears. The limit of 12 pages makes a list that never
        // ends fail on the count instead of hanging.
        for (int page = 0; page < 12 && !ShadowToast.showedToast("没有更多了"); page++) {
            final int before = f.meizis.size();
            gesture(f::onLoad);
            // Each load must either grow meizis or end with the toast. before is final so the
            // lambda can read it.
            waitUntil("next page", () -> f.meizis.size() > before || ShadowToast.showedToast("没有更多了"));
        }
        // The list ends with 87 rows: three top rows, the ticker row and 83 further items.
        assertEquals(3 + 1 + 83, list.getAdapter().getCount());
    }

    @Test
    public void longjiangTabShowsGalleryListAndMoreOpensLongjiangList() throws Exception {
        NewLongFragment f = (NewLongFragment) homeTab(1);
        ListView list = waitRows(f, 10);
        // The header gallery's pages are compared as a set because their order in the pager is not
        // fixed by layout.
        assertEquals(new HashSet<>(Arrays.asList(LJ01, TU01, "齐齐哈尔湿地迎来候鸟迁徙高峰", "图集：五大连池火山地貌")),
                galleryTitles(list));
        assertEquals(LJ01, title(list, 1));
        // The header's more link opens LongJiangErJiActivity.
        row(list, 0).findViewById(R.id.tv_morelongjiang).performClick();
        assertEquals(LongJiangErJiActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void educationTabShowsGalleryCategoriesAndList() throws Exception {
        NewJiaoFragment f = (NewJiaoFragment) homeTab(2);
        ListView list = waitRows(f, 10);
        assertEquals(new HashSet<>(Arrays.asList("全省中小学开展防溺水安全教育", "图集：哈尔滨中学生春季运动会")), galleryTitles(list));
        assertEquals("全省中小学开展防溺水安全教育", title(list, 1));
        // Each of the five header buttons opens JiaoYuErActivity with its own portal channel id
        // and name, in the order of the array below.
        int[] buttons = {R.id.ll_jiaoyu01, R.id.ll_jiaoyu02, R.id.ll_jiaoyu03, R.id.ll_jiaoyu04, R.id.ll_jiaoyu05};
        String[][] portalChannels = {{"5acac310886bab65ec03c662", "教育热点"}, {"5acac317886bab65ec03c664", "中小学"},
                {"5acac328886bab65ec03c666", "大学"}, {"5acac340886bab65ec03c66a", "考试资讯"}, {"5acac353886bab65ec03c66c", "就业创业"}};
        for (int i = 0; i < buttons.length; i++) {
            row(list, 0).findViewById(buttons[i]).performClick();
            Intent it = started();
            assertEquals(JiaoYuErActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(Arrays.asList(portalChannels[i]), Arrays.asList(it.getStringExtra("id"), it.getStringExtra("name")));
        }
    }

    @Test
    public void otherTabShowsCarouselListLoadsMoreAndRefreshes() throws Exception {
        final NewOtherFragment f = (NewOtherFragment) homeTab(3);
        ListView list = waitRows(f, 10);
        assertEquals(new HashSet<>(Arrays.asList(TQ01, "图集：哈尔滨雨后彩虹")), galleryTitles(list));
        assertEquals(TQ01, title(list, 1));
        // One load raises meizis to 20, and a refresh brings it back to the first page of 10 with
        // the same first item.
        gesture(f::onLoad);
        waitUntil("second page", () -> f.meizis.size() == 20);
        gesture(f::onRefresh);
        waitUntil("first page again", () -> f.meizis.size() == 10);
        assertEquals(TQ01, title(list, 1));
    }

    // ------------------------------------------------------------ rules

    /** "id!_!flag": the id goes to the path and ChannelID, the flag to is_first; pages follow the counter. */
    @Test
    public void channelArgumentPagingAndLasttimeReachThePortal() throws Exception {
        // Expected skip and lasttime for each request in order: a first load at 0 with -1, loads
        // at 10 and 20, a refresh back at 0, then a load at 10. Every request after the first
        // carries the same stored time.
        List<String> expected = Arrays.asList("0 -1", "10 2025-05-20 18:00:00", "20 2025-05-20 18:00:00",
                "0 2025-05-20 18:00:00", "10 2025-05-20 18:00:00");
        // The argument joins the channel id and the is_first flag with !_!.
        String arg = JIAOTONG + "!_!false";
        for (Fragment f : Arrays.asList(newOne(arg), NewLongFragment.newInstance(arg, "交通"),
                NewJiaoFragment.newInstance(arg, "交通"), NewOtherFragment.newInstance(arg, "交通"))) {
            // Clears the channel's stored time so each fragment's first request sends -1.
            ConfigV3.setMapValue(JIAOTONG, null);
            // Only requests recorded after this index belong to the current fragment.
            int from = portal.requests().size();
            hostAndShow(f);
            waitUntil("first page", () -> meizis(f).size() == 10);
            gesture(loader(f, false));
            // The second page holds a single item, so meizis reaches 11.
            waitUntil("last items", () -> meizis(f).size() == 11);
            gesture(loader(f, false));
            // The third request returns no items, so it is counted by requests rather than by
            // rows.
            waitUntil("empty page", () -> listRequests(from).size() == 3);
            gesture(loader(f, true));
            // A refresh replaces the list with the first page again.
            waitUntil("refreshed", () -> meizis(f).size() == 10);
            gesture(loader(f, false));
            waitUntil("after refresh", () -> meizis(f).size() == 11);
            List<String> got = new ArrayList<>();
            for (Map<String, String> q : listRequests(from)) {
                // Every request must carry the channel id, the flag false from the argument and a
                // limit of 10.
                assertEquals(f.getClass().getSimpleName(), Arrays.asList(JIAOTONG, "false", "10"),
                        Arrays.asList(q.get("ChannelID"), q.get("is_first"), q.get("limit")));
                got.add(q.get("skip") + " " + q.get("lasttime"));
            }
            assertEquals(f.getClass().getSimpleName(), expected, got);
        }
    }

    /** Rows: type 2 opens PicActivity, others Html_Activity; the ticker: type 1 Html_Activity; header taps open nothing. */
    @Test
    public void newsTypeRoutesRowsAndTickerEntries() throws Exception {
        String arg = LONGJIANG + "!_!true";
        // In NewOneFragment, row 0's flipper holds the ticker. Its entry 0 is an article and entry
        // 1 is an album.
        ViewGroup flipper = (ViewGroup) row(waitRows(hostAndShow(newOne(arg)), 10), 0).findViewById(R.id.vf);
        flipper.getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertRoute(started(), Html_Activity.class, "lj01", LONGJIANG);
        flipper.getChildAt(1).findViewById(R.id.tv_title).performClick();
        // An album opens with the channel id of its own entry, which is not the tab's channel.
        assertRoute(started(), PicActivity.class, "tu01", "57650146dcc88e31a7d2e4bd");
        for (Fragment f : Arrays.<Fragment>asList(NewLongFragment.newInstance(arg, "龙江"), NewJiaoFragment.newInstance(arg, "龙江"),
                NewOtherFragment.newInstance(arg, "龙江"))) {
            ListView list = waitRows(hostAndShow(f), 10);
            assertRoute(click(list, 1), Html_Activity.class, "lj01", LONGJIANG);
            assertRoute(click(list, 2), PicActivity.class, "tu01", "57650146dcc88e31a7d2e4bd");
            // Row 0 is the header row, and tapping it must start nothing.
            list.performItemClick(row(list, 0), 0, 0);
            assertNull(f.getClass().getSimpleName() + " header tap", shadowOf(host).getNextStartedActivity());
        }
    }

    /** A first load, a page and a refresh that get no answer end their indicators; the page is asked again. */
    @Test
    public void unansweredRequestsEndTheirIndicatorsAndSkipNoPage() throws Exception {
        // Errors collected by recordRxErrors must stay empty to the end, so a failed request may
        // not surface as an unhandled Rx error.
        List<Throwable> errors = AppTestSupport.recordRxErrors();
        String arg = JIAOTONG + "!_!false";
        for (Fragment f : Arrays.asList(newOne(arg), NewLongFragment.newInstance(arg, "交通"),
                NewJiaoFragment.newInstance(arg, "交通"), NewOtherFragment.newInstance(arg, "交通"))) {
            String name = f.getClass().getSimpleName();
            AppTestSupport.offline(() -> {
                hostAndShow(f);
                // Even offline, the first load must hide the loading cover.
                waitUntil(name + " loading cover", () -> f.getView().findViewById(R.id.ll_jiazai).getVisibility() == View.GONE);
                return null;
            });
            // Back online, a refresh loads the first page.
            gesture(loader(f, true));
            waitUntil("first page", () -> meizis(f).size() == 10);
            // This load fails offline, and settle gives it time to end.
            AppTestSupport.offline(() -> {
                gesture(loader(f, false));
                AppTestSupport.settle(500);
                return null;
            });
            // The next online load must still bring page two, 11 items, so the failed load did not
            // move the page counter.
            gesture(loader(f, false));
            waitUntil(name + " second page", () -> meizis(f).size() == 11);
            android.support.v4.widget.SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_container);
            // The spinner is turned on as a pull would do, because calling onRefresh directly
            // leaves it off.
            swipe.setRefreshing(true); // as a pull does
            AppTestSupport.offline(() -> {
                gesture(loader(f, true));
                // The failed refresh must turn the spinner off.
                waitUntil(name + " spinner", () -> !swipe.isRefreshing());
                return null;
            });
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }

    // ------------------------------------------------------------ helpers

    /** Runs the main looper until the condition holds (15 s at most); gives its longest single run in ms. */
    private static long longestMainRun(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // end is 15 s from now. Each pass idles once, records how long that idle took, then sleeps
        // 20 ms so background work can progress.
        long longest = 0, end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            long start = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.currentTimeMillis() - start);
            Thread.sleep(20);
        }
        return longest;
    }

    /** Starts the home, waits for its channel tabs and taps the tab at index. */
    private Fragment homeTab(int index) throws Exception {
        Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        host = home;
        final LinearLayout tabs = (LinearLayout) home.findViewById(R.id.ll_tabs);
        // The tab strip counts as loaded once it has more than four children.
        waitUntil("channel tabs", () -> tabs.getChildCount() > 4);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Returns the fragment that the pager's adapter gives for that index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The first tab as the home makes it (it has no newInstance). */
    private static Fragment newOne(String sid) {
        Bundle args = new Bundle();
        args.putString("s_id", sid);
        Fragment f = new NewOneFragment();
        f.setArguments(args);
        return f;
    }

    /** A fragment no screen of this test hosts: a plain activity, then shown to the user. */
    private Fragment hostAndShow(Fragment f) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = activity;
        // commitNow attaches the fragment synchronously, so its view exists when the call returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The fragment is marked as seen by the user, as a pager does for the page in view.
        f.setUserVisibleHint(true);
        return f;
    }

    private ListView waitRows(Fragment f, int rows) throws Exception {
        final ListView list = (ListView) f.getView().findViewById(R.id.list);
        waitUntil("list rows", () -> meizis(f).size() >= rows);
        // Measures and lays out the whole window at 1080 × 1920 so the list and the header's
        // ViewPager get children. galleryTitles reads those laid-out pages.
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<?> meizis(Fragment f) {
        // meizis is a separate field on each fragment class, so each class is cast in turn; any
        // other fragment is taken as NewOtherFragment.
        if (f instanceof NewOneFragment) return ((NewOneFragment) f).meizis;
        if (f instanceof NewLongFragment) return ((NewLongFragment) f).meizis;
        if (f instanceof NewJiaoFragment) return ((NewJiaoFragment) f).meizis;
        return ((NewOtherFragment) f).meizis;
    }

    /** What the swipe layout calls: refresh on a pull down, load on reaching the end. */
    private static Runnable loader(Fragment f, boolean refresh) {
        // The fragment is cast to the listener the swipe layout would call. A fragment that does
        // not implement it fails with a ClassCastException.
        return refresh ? ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f)::onRefresh
                : ((lin.jiu.zz.lin_library.view.UD_RefreshLayout.OnLoadListener) f)::onLoad;
    }

    /** The gesture, then the one second its listeners wait before loading. */
    private static void gesture(Runnable r) {
        r.run();
        // One second of looper time covers the listeners' wait before they load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(ListView list, int position) {
        // Gets a freshly inflated row from the adapter instead of a laid-out child, so any
        // position can be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(ListView list, int position) {
        // The row's first text is taken as its title.
        return texts(row(list, position)).get(0);
    }

    private static List<String> flipperTitles(View tickerRow) {
        ViewGroup flipper = (ViewGroup) tickerRow.findViewById(R.id.vf);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            out.add(((TextView) flipper.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The titles on the pages of the header's gallery, as laid out. */
    private static HashSet<String> galleryTitles(ListView list) {
        // Child 0 of the laid-out list is the header row, which holds the gallery ViewPager.
        ViewPager vp = (ViewPager) list.getChildAt(0).findViewById(R.id.vp);
        HashSet<String> out = new HashSet<>();
        for (int i = 0; i < vp.getChildCount(); i++) {
            out.add(((TextView) vp.getChildAt(i).findViewById(R.id.titlelb)).getText().toString());
        }
        // The number of distinct titles must equal the adapter's page count, so a duplicate or
        // missing page fails here.
        assertEquals(vp.getAdapter().getCount(), out.size());
        return out;
    }

    private Intent click(ListView list, int position) {
        // The position is passed as both the position and the id.
        list.performItemClick(row(list, position), position, position);
        return started();
    }

    private Intent started() {
        Intent it = shadowOf(host).getNextStartedActivity();
        // Fails when nothing was started. The intent is removed from the record, so each call sees
        // only new starts.
        assertTrue("an activity was started", it != null);
        return it;
    }

    private static void assertRoute(Intent it, Class<?> screen, String id, String channel) {
        assertEquals(Arrays.asList(screen.getName(), id, channel), Arrays.asList(it.getComponent().getClassName(),
                it.getStringExtra("_id"), it.getStringExtra("channelid")));
    }

    /** Query parameters of the News_v3 list requests of the 交通 channel since index from. */
    private List<Map<String, String>> listRequests(int from) throws Exception {
        List<Map<String, String>> out = new ArrayList<>();
        List<String> all = portal.requests();
        for (String r : all.subList(from, all.size())) {
            // Only list requests for the 交通 channel are kept, and every other recorded path is
            // skipped.
            if (r.startsWith("/api/v1/News_v3/list/" + JIAOTONG + "?")) {
                Map<String, String> q = new HashMap<>();
                // Splits the query on & and each pair on its first =, then URL-decodes the value;
                // a key with no = gets an empty value.
                for (String kv : r.substring(r.indexOf('?') + 1).split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(p[0], URLDecoder.decode(p.length > 1 ? p[1] : "", "UTF-8"));
                }
                out.add(q);
            }
        }
        return out;
    }
}
