/*
 * Starts the article screen with the extras an item list sends. It checks that the web view loads
 * the mobile page ending in the _id extra and that the title bar shows the name extra. It then
 * opens the share popup, whose targets are wired, and closes the screen with the back control.
 */
package com.alroza.hlj.xw.activity.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alroza.hlj.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article page. */
@RunWith(RobolectricTestRunner.class)
public class Html_ActivityTest {

    @Test
    public void articleLoadsItsH5PageAndOpensTheSharePopup() {
        // The channelid extra is sent as a list would send it, though only _id and name show up in
        // the assertions.
        Intent in = new Intent().putExtra("_id", "lj01").putExtra("name", "哈尔滨新区新建三所社区养老服务中心")
                .putExtra("summary", "年内投入使用").putExtra("channelid", "576500b1dcc88e31a7d2e4b8");
        Html_Activity a = Robolectric.buildActivity(Html_Activity.class, in).setup().get();

        WebView web = (WebView) a.findViewById(R.id.html_web);
        assertEquals("http://m.newsportal.example/app/news/lj01", shadowOf(web).getLastLoadedUrl());
        assertEquals("哈尔滨新区新建三所社区养老服务中心", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());

        a.findViewById(R.id.html_fx).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // fx_22_01 is the QQ target of the popup; a click listener on it shows the popup was built
        // with its targets.
        assertTrue(popup.getContentView().findViewById(R.id.fx_22_01).hasOnClickListeners());

        // iv_setup is this screen's back control, so its click has to finish the activity.
        a.findViewById(R.id.iv_setup).performClick();
        assertTrue(a.isFinishing());
    }
}
