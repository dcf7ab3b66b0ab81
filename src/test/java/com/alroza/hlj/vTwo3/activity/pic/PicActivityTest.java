/*
 * Exercises PicActivity, the album screen, opened with the same extras a list row passes. open
 * builds the screen, and loaded waits until its ViewPager has an adapter. show turns pages without
 * animation and then drains the main looper, so page-change listeners have run before captions are
 * read. The portal is prepared before every test, and its recorded requests let the failure test
 * confirm that the request for an unknown album was sent.
 */
package com.alroza.hlj.vTwo3.activity.pic;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.pic_news.pic_news_pl;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture album, its page counting and its failure path. */
@RunWith(RobolectricTestRunner.class)
public class PicActivityTest {

    @Before
    public void portal() throws Exception {
        AppTestSupport.portal();
    }

    /** Starts the album as a list row does (extras _id, name, summary, channelid). */
    private static PicActivity open(String id) {
        // These four extras are all a list row supplies; the id chooses which album the portal
        // returns.
        Intent in = new Intent().putExtra("_id", id).putExtra("name", "图集：哈尔滨中央大街初夏夜景")
                .putExtra("summary", "夜色中的老街").putExtra("channelid", "57650146dcc88e31a7d2e4bd");
        return Robolectric.buildActivity(PicActivity.class, in).setup().get();
    }

    private static ViewPager loaded(PicActivity a) throws Exception {
        final ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
        waitUntil("album", new Callable<Boolean>() {
            public Boolean call() {
                return vp.getAdapter() != null;
            }
        });
        return vp;
    }

    @Test
    public void albumShowsPicturesThenRecommendationsAndComments() throws Exception {
        PicActivity a = open("tu01");
        ViewPager vp = loaded(a);
        View caption = a.findViewById(R.id.ll_tpwenzi);
        // The caption reads, in view order: the album title, the current page number, the total as
        // /3 and the first picture's text.
        assertEquals("[图集：哈尔滨中央大街初夏夜景, 1, /3, 中央大街的灯光]", texts(caption).toString());

        // Page index 1 shows as number 2, because the counter is one-based.
        show(vp, 1);
        assertEquals("2", text(a, R.id.tv_num1));
        assertEquals("街头音乐表演", text(a, R.id.picture_iv_index));

        // last page: the other albums of the channel
        show(vp, 3);
        // Index 3 is the extra page after the three pictures. Its grid is looked up inside the
        // pager because it belongs to that page's view.
        GridView grid = (GridView) vp.findViewById(R.id.gv_pictj);
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("图集：五大连池火山地貌"));
        // Tapping the first cell starts another PicActivity for that album, here id 202.
        grid.performItemClick(null, 0, 0);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("202", album.getStringExtra("_id"));

        a.findViewById(R.id.btn_bottom_pl).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(pic_news_pl.class.getName(), comments.getComponent().getClassName());
        assertEquals("tu01", comments.getStringExtra("_id"));
        // The comments screen gets the album id and a detail URL that ends with the same id.
        assertTrue(comments.getStringExtra("url").endsWith("/News/detail/images/tu01"));
    }

    /** Rule: pictures + 1 recommendation page; 图片推荐 only on the last, and gone again when back. */
    @Test
    public void recommendationTitleOnlyOnTheLastPage() throws Exception {
        PicActivity a = open("tu02");
        ViewPager vp = loaded(a);
        // Album tu02 has two pictures, so 2 + 1 = 3 pages, and the recommendation page is index 2.
        assertEquals(3, vp.getAdapter().getCount());
        // Going from page 2 back to page 1 checks that the title hides again and the share button
        // returns. On every page visited the two take opposite visibility.
        int[] expected = {View.GONE, View.GONE, View.VISIBLE, View.GONE};
        int[] pages = {0, 1, 2, 1};
        for (int i = 0; i < pages.length; i++) {
            show(vp, pages[i]);
            assertEquals("page " + pages[i], expected[i], a.findViewById(R.id.tv_tptj).getVisibility());
            assertEquals("page " + pages[i], expected[i] == View.VISIBLE ? View.GONE : View.VISIBLE,
                    a.findViewById(R.id.picture_iv_share).getVisibility());
        }
    }

    /** Rule: an album the portal does not know leaves the screen running; back still closes it. */
    @Test
    public void unknownAlbumDoesNotCrash() throws Exception {
        PicActivity a = open("no-such-album");
        // The album loads off the main thread, so the test waits for its request to reach the
        // portal instead of waiting a fixed time.
        waitUntil("album request", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppTestSupport.portal().requests().toString().contains("numid=no-such-album");
            }
        });
        AppTestSupport.settle(300); // the album task ends right after that request
        a.findViewById(R.id.picture_iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Turns to the page at once (a smooth scroll needs drawn frames). */
    private static void show(ViewPager vp, int page) {
        // false skips the smooth scroll, and the idle then runs the page-change work that was
        // posted.
        vp.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
