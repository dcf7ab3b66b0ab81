/*
 * Checks that the agreement and privacy rows of SetActivity each start FwAndYs_h5_Activity with a
 * "type" title and a "url". It also checks that the opened page shows that title and loads that
 * address.
 */
package com.alroza.hlj.xw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alroza.hlj.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement and privacy rows open their pages in FwAndYs_h5_Activity. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private static void assertRowOpens(int row, String title, String path) {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(row).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(FwAndYs_h5_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("type"));
        String url = next.getStringExtra("url");
        // A regex cuts off the scheme and host so only the path is compared; any host after "m."
        // is accepted.
        assertEquals(path, url.replaceFirst("^http://m\\.[^/]+", ""));

        FwAndYs_h5_Activity page = Robolectric.buildActivity(FwAndYs_h5_Activity.class, next).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        // The WebView must load exactly the URL from the intent, host included.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachRowOpensItsPage() {
        assertRowOpens(R.id.fuwuLL, "服务协议", "/fuwuxieyi/");
        assertRowOpens(R.id.yinsiLL, "隐私政策", "/yinsizhengce/");
    }
}
