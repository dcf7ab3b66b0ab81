/*
 * Runs every share target on four screens: the article, the album, the picture pager and the
 * government article. Each screen is started and polled until its share button has a listener.
 * Then, through choose(), each target in turn is tapped in a freshly opened popup. WeChat requests
 * are caught by a proxy set in place of the screen's api field, while QQ and Weibo are read from
 * the last requests those SDK classes keep in static fields. Each screen's share title is the item
 * name, and the summary and link differ per screen.
 */
package com.alroza.hlj.xw.fx;

import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.alroza.hlj.vTwo3.activity.ZW_sanji_Detail_Activity;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.activity.pic_news.NewsViewPagerActivity;
import com.alroza.hlj.xw.config.new_config;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The share popup of the article, album, picture pager and government article screens. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {

    /**
     * The name every screen receives, and the share title every target is checked against.
     */
    private static final String TITLE = "哈尔滨新区新建三所社区养老服务中心";

    @Test
    public void everyTargetOfEveryScreenGetsTitleSummaryAndLink() throws Exception {
        // The album screens load their pictures from the portal before the share button gets its
        // listener.
        AppTestSupport.portal();
        shares(Html_Activity.class, item("lj01", "年内投入使用"), R.id.html_fx, "年内投入使用",
                "http://m.newsportal.example/news/lj01");
        // the album shares the description of the picture on screen
        shares(PicActivity.class, item("tu01", "夜色中的老街"), R.id.picture_iv_share, "中央大街的灯光",
                "http://m.newsportal.example/news/tu01.html");
        // Unlike the album, this pager shares the summary extra, and its link is built on
        // new_config.URL.
        shares(NewsViewPagerActivity.class, item("tu03", "丰水期瀑布"), R.id.picture_iv_share, "丰水期瀑布",
                new_config.URL + "/detail/images/tu03");
        // The government screen reads article_* extras, and its shared summary is built from the
        // source extra with a prefix.
        Intent gov = new Intent().putExtra("article_id", "ga01").putExtra("article_biaoti", "省交通运输厅")
                .putExtra("article_Title", TITLE).putExtra("article_Source", "省交通运输厅");
        shares(ZW_sanji_Detail_Activity.class, gov, R.id.iv_fx, "来源：省交通运输厅",
                "http://m.newsportal.example/zwnews/ga01");
    }

    /**
     * The item extras a list sends; only _id and summary vary between screens.
     */
    private static Intent item(String id, String summary) {
        return new Intent().putExtra("_id", id).putExtra("name", TITLE).putExtra("summary", summary)
                .putExtra("channelid", "57650146dcc88e31a7d2e4bd");
    }

    /** Starts the screen (the album screens wire their share button after loading) and shares. */
    private static void shares(Class<? extends Activity> screen, Intent in, final int share, String summary,
                               String link) throws Exception {
        // setup() runs the whole lifecycle, but some share buttons are wired only after loading,
        // hence the wait.
        final Activity a = Robolectric.buildActivity(screen, in).setup().get();
        waitUntil(screen.getSimpleName() + " share button", new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(share).hasOnClickListeners();
            }
        });
        // WeChat: 微信好友, 朋友圈 and 微信收藏 reach the WeChat API as a friend, moments and favorites
        final List<Integer> scenes = new ArrayList<>();
        // The proxy stands in for the IWXAPI held by the screen's weiXin_ object. It records the
        // scene of each request and returns true, so no WeChat app is needed.
        ReflectionHelpers.setField(ReflectionHelpers.getField(a, "weiXin_"), "api", Proxy.newProxyInstance(
                IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, new InvocationHandler() {
                    public Object invoke(Object api, Method m, Object[] args) {
                        scenes.add(((SendMessageToWX.Req) args[0]).scene); // only sendReq is called
                        return true;
                    }
                }));
        choose(a, share, R.id.fx_ll_01);
        choose(a, share, R.id.fx_ll_02);
        choose(a, share, R.id.fx_ll_03);
        // The order of scenes follows the order of the three choose calls.
        assertEquals(screen.getSimpleName(), Arrays.asList(SendMessageToWX.Req.WXSceneSession,
                SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneFavorite), scenes);

        for (int qq : new int[]{R.id.fx_22_01, R.id.fx_22_03}) { // QQ, Qzone
            // The static field keeps the last request from earlier screens, so it is cleared to
            // make each check see only this tap.
            Tencent.lastShareParams = null;
            choose(a, share, qq);
            Bundle p = Tencent.lastShareParams;
            assertEquals(TITLE + "|" + summary + "|" + link,
                    p.getString("title") + "|" + p.getString("summary") + "|" + p.getString("targetUrl"));
        }

        // Cleared for the same reason as the QQ parameters.
        WeiboShareSDK.lastRequest = null;
        choose(a, share, R.id.fx_ll_04);
        WebpageObject page = WeiboShareSDK.lastRequest.multiMessage.mediaObject;
        // Only the start is checked, because the Weibo title may carry more text after the name.
        assertTrue(page.title, page.title.startsWith(TITLE));
        assertEquals(summary + "|" + link, page.description + "|" + page.actionUrl);
    }

    /**
     * Each target needs its own popup: the share button opens one, the target is tapped, and the
     * popup must close afterwards.
     */
    private static void choose(Activity a, int share, int target) {
        a.findViewById(share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
        assertFalse(popup.isShowing());
    }
}
