/*
 * Covers the government tab's channel grid, a channel's paged article list and the article page,
 * plus two threading rules. tap spaces item clicks past the app's 500 ms repeat guard using the
 * static lastTap. waitForItems polls the adapter count, and scrollToEnd smooth-scrolls to the last
 * row with two seconds of looper time so the list can ask for more. The threading tests point the
 * HTTP proxy at a silent socket or run offline, to show that requests do not hold the main thread
 * and that rows reach the adapter through it.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.ZW_erji_List_Activity;
import com.alroza.hlj.vTwo3.activity.ZW_sanji_Detail_Activity;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;
import com.alroza.hlj.xw.config.new_config;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The government tab's channel grid, a channel's article list with paging, and the article page. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * The field is static, so the spacing also holds across tests in this class. Its starting
     * value of zero lets the first tap go at once.
     */
    private static long lastTap;

    private static void waitForItems(RecyclerView list, int count) throws Exception {
        // Polls until the adapter exists and holds exactly count items, so a list with too many
        // items also keeps waiting.
        waitUntil(count + " items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The idle binds view holders for the new items before any position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item as a user does; the app ignores a tap within 500 ms of the previous one. */
    private static Intent tap(Activity screen, RecyclerView list, int position) throws Exception {
        // Sleeps until 510 ms after the previous tap, 10 ms past the guard. For example, a tap 200
        // ms after the last one waits 310 ms; max turns a negative wait into 0.
        Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        lastTap = System.currentTimeMillis();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll advances on posted frames, so the looper is moved forward two seconds
        // rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void channelsListPagesAndArticle() throws Exception {
        AppTestSupport.portal();
        Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        home.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities(); // the home's permission request
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler);
        // The portal's three channels, in the order it lists them.
        waitForItems(grid, 3);
        assertEquals(Arrays.asList("省交通运输厅", "省教育厅", "省气象局"), texts(grid));

        Intent open = tap(home, grid, 0);
        assertEquals(ZW_erji_List_Activity.class.getName(), open.getComponent().getClassName());
        ZW_erji_List_Activity channel = Robolectric.buildActivity(ZW_erji_List_Activity.class, open).setup().get();
        assertEquals("省交通运输厅", ((TextView) channel.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.cungao_recycler);
        // The first page of the channel holds ten articles.
        waitForItems(list, 10);
        assertEquals(Arrays.asList("关于做好汛期道路安全工作的通知", "2025-05-20"),
                texts(list.findViewHolderForAdapterPosition(0).itemView));
        // Reaching the end asks for the next page, which brings the last two articles.
        scrollToEnd(list);
        waitForItems(list, 12);
        // A second end-scroll finds nothing more and reports it with a toast, leaving 12 rows.
        scrollToEnd(list);
        waitUntil("end of list", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // Scrolls back to the top so row 0 has a bound view holder to tap.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = tap(channel, list, 0);
        assertEquals(ZW_sanji_Detail_Activity.class.getName(), article.getComponent().getClassName());
        ZW_sanji_Detail_Activity page = Robolectric.buildActivity(ZW_sanji_Detail_Activity.class, article).setup().get();
        assertEquals("省交通运输厅", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // The article page loads the share URL prefix followed by the article id.
        assertEquals(new_config.ZW_fx_URL + "ga01", shadowOf((WebView) page.findViewById(R.id.fuwu_web)).getLastLoadedUrl());
    }

    /** The grid's request does not hold the main thread: with a portal that does not answer, the tab opens at once. */
    @Test
    public void unansweredChannelsRequestLeavesTheTabFree() throws Exception {
        AppTestSupport.portal();
        Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        // Waits for the home's channel tabs so its own loading is done before the proxy is
        // changed.
        waitUntil("channel tabs", () -> ((android.view.ViewGroup) home.findViewById(R.id.ll_tabs)).getChildCount() > 4);
        // The current proxy port is saved so the finally block can restore it for the tests that
        // follow.
        String port = System.getProperty("http.proxyPort");
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) { // takes connections, never answers
            // With the proxy on the silent socket, the grid's request connects but never gets a
            // reply.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.currentTimeMillis();
            home.findViewById(R.id.tab_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The click and one idle must return within two seconds, so the request cannot be
            // waiting on the main thread.
            org.junit.Assert.assertTrue("the tab waited for the request", System.currentTimeMillis() - start < 2000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // still unanswered: the timeout toast
            assertEquals(home.getString(R.string.time_out_log), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // The port is restored even when an assertion fails. Otherwise later requests would go
            // to a socket that is already closed.
            System.setProperty("http.proxyPort", port);
        }
        android.view.View cover = home.findViewById(R.id.fl_content).findViewById(R.id.ll_jiazai);
        // The tab's loading cover must hide once the unanswered request has ended.
        waitUntil("request ended", () -> cover.getVisibility() == android.view.View.GONE);
    }

    /** A retried first load hands its rows to the list on the main thread, with the adapter's notice. */
    @Test
    public void retriedLoadListsRowsOnTheMainThread() throws Exception {
        AppTestSupport.portal();
        Intent open = new Intent().putExtra("channel_title", "省交通运输厅");
        // A one-slot array lets the lambda store the activity, because a local captured by a
        // lambda must be effectively final.
        ZW_erji_List_Activity[] c = new ZW_erji_List_Activity[1];
        // The screen is built offline, so its first load fails and the empty view is shown.
        AppTestSupport.offline(() -> {
            c[0] = Robolectric.buildActivity(ZW_erji_List_Activity.class, open).setup().get();
            waitUntil("empty view", () -> c[0].findViewById(R.id.no_mess).isShown());
            return null;
        });
        RecyclerView list = (RecyclerView) c[0].findViewById(R.id.cungao_recycler);
        // The request count before the retry tells the test when the retry has reached the portal.
        int asked = AppTestSupport.portal().requests().size();
        // This is AsyncTask's shared pool; no active threads means the retry's background work has
        // finished.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        c[0].findViewById(R.id.no_mess).performClick();
        // The wait does not drain the main looper, so whatever the retry posts there stays queued
        // until waitForItems runs it.
        AppTestSupport.waitOffMain("page read", () -> AppTestSupport.portal().requests().size() > asked && pool.getActiveCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount()); // the rows wait for the main thread
        // waitForItems idles the main looper, which delivers the ten rows.
        waitForItems(list, 10);
    }
}
