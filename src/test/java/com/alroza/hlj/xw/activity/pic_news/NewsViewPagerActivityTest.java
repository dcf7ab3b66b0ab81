/*
 * Drives the older picture pager screen against the portal. The first test waits for the album
 * response to give the ViewPager an adapter, then checks the page count, the index caption as the
 * pager moves, the share popup and the intent of the comment button. The second starts the comment
 * screen with that intent and checks the comment SDK's toolbar colour, its caption and the topic
 * tag. The third covers an album with no pictures, whose screen still closes.
 */
package com.alroza.hlj.xw.activity.pic_news;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.new_config;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older picture pager and the comments screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerActivityTest {

    @Test
    public void pagerShowsPicturesWithIndexShareAndComments() throws Exception {
        // The portal is set up before setup(), since the screen requests its album while it
        // starts.
        AppTestSupport.portal();
        Intent in = new Intent().putExtra("_id", "tu03").putExtra("name", "图集：镜泊湖吊水楼瀑布")
                .putExtra("summary", "丰水期瀑布");
        NewsViewPagerActivity a = Robolectric.buildActivity(NewsViewPagerActivity.class, in).setup().get();
        final ViewPager vp = (ViewPager) a.findViewById(R.id.photo_vp);
        // The adapter is set only once the album response has been handled, so the test polls for
        // it instead of asserting right after setup().
        waitUntil("album", new Callable<Boolean>() {
            public Boolean call() {
                return vp.getAdapter() != null;
            }
        });
        assertEquals(2, vp.getAdapter().getCount());
        // index text: "n/total description" of the picture on screen, nothing else
        TextView index = (TextView) a.findViewById(R.id.picture_iv_index);
        assertEquals("1/2 瀑布全景", index.getText().toString());
        // Moving without smooth scrolling and then idling the main looper lets the page-change
        // callback run, turning the caption from 1/2 to 2/2 with the second picture's description.
        vp.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2 观景台", index.getText().toString());

        a.findViewById(R.id.picture_iv_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        a.findViewById(R.id.btn_bottom_pl).performClick();
        // The comment button's intent names pic_news_pl and carries the same _id plus an images
        // detail url built on new_config.URL, as the second test sends it.
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(pic_news_pl.class.getName(), comments.getComponent().getClassName());
        assertEquals("tu03", comments.getStringExtra("_id"));
        assertEquals(new_config.URL + "/detail/images/tu03", comments.getStringExtra("url"));
    }

    /** The comment screen registers the comment SDK and shows its toolbar. */
    @Test
    public void commentsScreenShowsTheCommentToolbar() {
        Intent in = new Intent().putExtra("_id", "tu03").putExtra("name", "图集：镜泊湖吊水楼瀑布")
                .putExtra("url", new_config.URL + "/detail/images/tu03");
        pic_news_pl a = Robolectric.buildActivity(pic_news_pl.class, in).setup().get();
        // 0xffffffff is opaque white; the screen writes this toolbar background into the CyanSdk
        // config while it is created.
        assertEquals(0xffffffff, CyanSdk.getInstance(a).getConfig().ui.toolbar_bg);
        String shown = texts(a.findViewById(android.R.id.content)).toString();
        assertTrue(shown, shown.contains("评论: 图集：镜泊湖吊水楼瀑布"));
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The last child of the content view carries the item id as its tag, the topic the
        // comments are attached to.
        assertEquals("tu03", content.getChildAt(content.getChildCount() - 1).getTag()); // the item's topic
    }

    /** A gallery the portal sends with no pictures opens empty, and back still closes it. */
    @Test
    public void galleryWithoutPicturesOpensEmpty() throws Exception {
        AppTestSupport.portal();
        NewsViewPagerActivity a = Robolectric.buildActivity(NewsViewPagerActivity.class,
                new Intent().putExtra("_id", "lj03")).setup().get();
        final ViewPager vp = (ViewPager) a.findViewById(R.id.photo_vp);
        // For lj03 the portal's album holds no pictures, so the adapter is set with a count of
        // zero rather than left null.
        waitUntil("album", () -> vp.getAdapter() != null);
        assertEquals(0, vp.getAdapter().getCount());
        a.findViewById(R.id.picture_iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
