/*
 * Opens the home's services tab and drives its WebView's JavaScript bridge, hljw, directly.
 * pageLoads fires the page-start and full-progress callbacks for the last loaded URL; the first
 * FuwuClick check shows a click starts nothing before a page has started. After that, FuwuClick
 * starts FuWu_web_Activity while the loaded page is on the services host. Once the page has moved
 * to another host, neither overload starts a screen.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.FuWu_web_Activity;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;
import com.alroza.hlj.xw.config.new_config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The services tab; its page's bridge hljw.FuwuClick opens FuWu_web_Activity for the service host only. */
@RunWith(RobolectricTestRunner.class)
public class LookFragmentTest {

    /**
     * A service page on the services host, passed to the bridge as its target URL.
     */
    private static final String TIANQI = "http://m.newsportal.example/fuwu/tianqi/";

    /** The WebView reports its last page as started and fully loaded. */
    private static void pageLoads(WebView web) {
        // The shadow WebView records URLs but runs no client callbacks, so they are called by hand
        // with the last loaded URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // Reporting progress 100 is what must hide the loading cover that is checked later.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    @Test
    public void servicesPageBridgeOpensServicePagesOfItsHostOnly() throws Exception {
        AppTestSupport.portal();
        Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        home.findViewById(R.id.tab_look).performClick();
        View frame = home.findViewById(R.id.fl_content);
        // The tab's fragment inflates its WebView after the click, so the test waits for the view
        // to appear.
        waitUntil("services tab", () -> frame.findViewById(R.id.web_html) != null);
        shadowOf(home).clearNextStartedActivities(); // the home's permission request
        WebView web = (WebView) frame.findViewById(R.id.web_html);
        assertEquals(new_config.FuWu + "/m/fuwu.html", shadowOf(web).getLastLoadedUrl());
        // The services page must be set never to load mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The bridge object is fetched from the shadow under hljw, the name the page script uses.
        LookFragment.JavaScriptinterface hljw = (LookFragment.JavaScriptinterface) shadowOf(web).getJavascriptInterface("hljw");

        hljw.FuwuClick(TIANQI, "天气查询"); // before any page has started: ignored
        assertNull(shadowOf(home).getNextStartedActivity());

        pageLoads(web);
        assertEquals(View.GONE, frame.findViewById(R.id.ll_jiazai).getVisibility());
        hljw.FuwuClick(TIANQI, "天气查询");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FuWu_web_Activity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the title and URL the bridge received, as the new screen's
        // header and WebView show.
        FuWu_web_Activity page = Robolectric.buildActivity(FuWu_web_Activity.class, next).setup().get();
        assertEquals("天气查询", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(TIANQI, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        web.loadUrl("http://other.example/fuwu.html"); // the page went elsewhere
        pageLoads(web);
        hljw.FuwuClick(TIANQI, "天气查询");
        // The one-argument overload is checked as well, and neither call may start a screen while
        // the page is on the other host.
        hljw.FuwuClick(TIANQI);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
