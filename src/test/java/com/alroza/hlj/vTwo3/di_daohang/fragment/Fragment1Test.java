/*
 * Taps the home's 我的 tab and checks that the content frame replaces the news area and holds a
 * Fragment1 whose view is an empty white group. It then taps 新闻 and checks that the two areas swap
 * back.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's bottom tab 我的 shows the blank page, and 新闻 brings the channels back. */
@RunWith(RobolectricTestRunner.class)
public class Fragment1Test {

    @Test
    public void mineTabShowsBlankWhitePageAndNewsTabReturns() throws Exception {
        AppTestSupport.portal();
        Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        // The fragment change is posted, so the looper is drained before the frame is expected to
        // hold Fragment1.
        shadowOf(Looper.getMainLooper()).idle();
        View content = home.findViewById(R.id.fl_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_news).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof Fragment1);
        ViewGroup page = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        // No children means the page is truly blank, not a layout with hidden views.
        assertEquals(0, page.getChildCount());
        // The cast requires the background to be a plain ColorDrawable, whose colour is compared
        // with the white resource.
        assertEquals(home.getResources().getColor(R.color.white), ((ColorDrawable) page.getBackground()).getColor());

        home.findViewById(R.id.tab_news).performClick();
        // The check follows the click with no idle, so switching back must change visibility at
        // once.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_news).getVisibility());
        assertEquals(View.GONE, content.getVisibility());
    }
}
