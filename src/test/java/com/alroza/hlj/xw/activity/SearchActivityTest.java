/*
 * Drives the search screens against the portal: SearchActivity's hot list and search box, then
 * Search_ListVIew_Activity built with a word in the "gjz" extra. Each test first makes sure the
 * shared portal is running, then polls until the adapter holds the expected rows. The paging test
 * depends on call order: it removes the network, scrolls to the end, and restores the network. It
 * then holds back the next AsyncTask and runs that load on its own thread once the scroll gesture
 * is done.
 */
package com.alroza.hlj.xw.activity;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitOffMain;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** SearchActivity's 24-hour list and Search_ListVIew_Activity's results (extra gjz). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void portal() throws Exception {
        // AppTestSupport.portal starts a portal only when none is held yet, so repeated calls
        // reuse one instance.
        AppTestSupport.portal();
    }

    private static Search_ListVIew_Activity results(String word) {
        Intent i = new Intent().putExtra("gjz", word);
        // setup() takes the activity through create, start, resume and becoming visible before
        // returning.
        return Robolectric.buildActivity(Search_ListVIew_Activity.class, i).setup().get();
    }

    private static void rows(ListView list, int count) throws Exception {
        // Both counts must match: the adapter's count shows the rows arrived, and the list's own
        // count shows the ListView has taken the change, so no assertion runs against a
        // half-updated list.
        waitUntil(count + " rows", () -> list.getAdapter().getCount() == count && list.getCount() == count);
    }

    /** Scrolls to the last row and lets the list come to rest, as a user asking for more. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row, rather than scrolling by pixels, brings the end of the list into
        // view whatever the row heights are.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle scroll state is delivered straight to the list's registered listener, which is
        // how the test asks the screen for more rows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen loads a second later
    }

    @Test
    public void showsHotListAndRefusesAnEmptyBox() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView hot = (ListView) a.findViewById(R.id.lv_resou);
        // The hot list loads in the background, so its count is polled with the main looper
        // running before it is checked against the portal's eight entries.
        waitUntil("24-hour list", () -> hot.getAdapter().getCount() > 0);
        assertEquals(8, hot.getAdapter().getCount());
        // Building row 0 with a null convertView gives a fresh view whose visible texts are the
        // rank and the headline, in layout order.
        assertEquals(Arrays.asList("1", "哈尔滨地铁新线开始试运行"), texts(hot.getAdapter().getView(0, null, hot)));
        hot.performItemClick(null, 0, 0);
        // A row click passes the item's id as the "_id" extra of the next activity.
        assertEquals("jt01", shadowOf(a).getNextStartedActivity().getStringExtra("_id"));

        // A separate activity b keeps its started-activity queue apart from a's, so the assertNull
        // below sees only b's clicks.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        b.findViewById(R.id.btn_sousuo).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // With an empty box, the click must show the toast and start nothing.
        assertNull(shadowOf(b).getNextStartedActivity());
        ((EditText) b.findViewById(R.id.et_ss)).setText("春播");
        b.findViewById(R.id.btn_sousuo).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(Search_ListVIew_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("春播", next.getStringExtra("gjz"));
    }

    @Test
    public void resultsAreHighlightedAndPaged() throws Exception {
        Search_ListVIew_Activity a = results("哈尔滨");
        ListView list = (ListView) a.findViewById(R.id.list);
        rows(list, 20);
        // 29 is the total the portal reports, while only the first page of 20 rows is loaded.
        assertEquals("发现相关29条搜索内容", ((TextView) a.findViewById(R.id.tv_gjz)).getText().toString());
        Spanned title = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.search_title)).getText();
        assertEquals("哈尔滨地铁新线开始试运行", title.toString());
        // The first colour span must cover exactly the searched word within the title.
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("哈尔滨", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
        list.performItemClick(null, 0, 0);
        assertEquals("jt01", shadowOf(a).getNextStartedActivity().getStringExtra("_id"));

        // a pull-up without a network fails, and a later one still loads the next page
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // With no active network, the pull-up must end in the z_internet_error toast instead of a
        // page request.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list);
        waitUntil("no network", () -> a.getString(R.string.z_internet_error).equals(ShadowToast.getTextOfLatestToast()));
        // The saved NetworkInfo is put back so the next pull-up sees a connection again.
        shadowOf(cm).setActiveNetworkInfo(up);

        List<Runnable> held = new ArrayList<>(); // the load waits until the gesture is over
        // While overridden, AsyncTasks hand their work to this list instead of running it, so the
        // page load started by the scroll is captured rather than run inside the gesture.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        scrollToEnd(list);
        // Passing null restores the normal executor before any later AsyncTask starts.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // held.get(0) relies on the scroll having queued one task; running it on a new thread
        // means its result has to be posted back to the main looper.
        new Thread(held.get(0)).start();
        // the page reaches the adapter on the main thread, not while the list may be drawing it
        waitOffMain("page 2 back", () -> !shadowOf(Looper.getMainLooper()).isIdle());
        // The looper turning non-idle means the result was posted but not yet run, so the adapter
        // still holds 20 rows here.
        assertEquals(20, list.getAdapter().getCount());
        // rows idles the main looper, which delivers the posted page and grows the list to all 29.
        rows(list, 29);
        scrollToEnd(list);
        // With all 29 rows loaded, another pull-up only shows the no-more toast and leaves the
        // count unchanged.
        waitUntil("no more", () -> "没有新数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(29, list.getAdapter().getCount());
    }

    @Test
    public void sensitiveWordShowsThePortalMessage() throws Exception {
        // The portal answers this word with a message instead of results: the count label shows
        // the message and the list stays empty.
        Search_ListVIew_Activity a = results("网上赌博");
        TextView count = (TextView) a.findViewById(R.id.tv_gjz);
        waitUntil("message", () -> count.getText().length() > 0);
        assertEquals("搜索内容含有敏感词，请修改后再试", count.getText().toString());
        assertEquals(0, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
    }
}
