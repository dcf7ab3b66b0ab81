package com.alroza.hlj.vTwo3.activity.huawei;

import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Welcome_m;
import com.alroza.hlj.xw.push.push_activity.push_Html_Activity;
import com.alroza.hlj.xw.push.push_activity.push_NewsViewPagerActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push deep links open the article or album, whose back goes to the home. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiDeepLinkTest {

    @Test
    public void articleLinkOpensThePushArticleAndBackGoesHome() {
        // The link's content parameter is passed on as the name extra, which is checked just
        // below.
        Intent push = follow("hljxw://push_html?id=lj01&content=哈尔滨新区新建三所社区养老服务中心&channelid=576500b1dcc88e31a7d2e4b8",
                HuaWeiHtmlActivity.class, push_Html_Activity.class);
        assertEquals("哈尔滨新区新建三所社区养老服务中心", push.getStringExtra("name"));
        Activity article = Robolectric.buildActivity(push_Html_Activity.class, push).setup().get();
        WebView web = (WebView) article.findViewById(R.id.html_web);
        // The article page's address is the portal news path followed by the link's id, here lj01.
        assertEquals("http://m.newsportal.example/app/news/lj01", shadowOf(web).getLastLoadedUrl());
        backGoesHome(article, R.id.iv_setup);
    }

    @Test
    public void albumLinkOpensThePushAlbumAndBackGoesHomeAfterLoading() throws Exception {
        // The portal is prepared before the album is built, because the album's pager gets its
        // adapter only after the album has loaded.
        AppTestSupport.portal();
        Intent push = follow("hljxw://push_pic?id=tu01&content=图集：哈尔滨中央大街初夏夜景&channelid=57650146dcc88e31a7d2e4bd",
                HuaWeiPicActivity.class, push_NewsViewPagerActivity.class);
        Activity album = Robolectric.buildActivity(push_NewsViewPagerActivity.class, push).setup().get();
        final ViewPager vp = (ViewPager) album.findViewById(R.id.viewpager);
        // The adapter is set only when the load ends, so this polls for it instead of asserting
        // right after setup.
        waitUntil("album", new Callable<Boolean>() {
            public Boolean call() {
                return vp.getAdapter() != null;
            }
        });
        assertEquals(4, vp.getAdapter().getCount()); // three pictures and the recommendations
        backGoesHome(album, R.id.picture_iv_back);
    }

    /** The system resolves the link to the manifest's activity, which forwards to the push screen. */
    private static Intent follow(String link, Class<? extends Activity> entry, Class<? extends Activity> target) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity picks the manifest entry whose intent filter matches the link's scheme
        // and host. A link that matched nothing would fail here with an exception rather than an
        // assertion.
        String resolved = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name;
        assertEquals(entry.getName(), resolved);
        Activity a = Robolectric.buildActivity(entry, view).setup().get();
        // The entry activity must finish itself so it does not stay on the back stack under the
        // push screen.
        assertTrue(a.isFinishing());
        // getNextStartedActivity removes the recorded intent, so each start is seen by one call
        // only.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(link);
        // The forwarder passes the link's id on as _id and keeps channelid under the same name.
        assertEquals(uri.getQueryParameter("id"), next.getStringExtra("_id"));
        assertEquals(uri.getQueryParameter("channelid"), next.getStringExtra("channelid"));
        return next;
    }

    private static void backGoesHome(Activity a, int back) {
        // The back control is passed in because the article and album layouts give it different
        // ids.
        a.findViewById(back).performClick();
        assertTrue(a.isFinishing());
        // Back must start the home screen, not only finish, and the assertion below names the
        // screen it must be.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertNotNull("back opened no screen", home);
        assertEquals(Welcome_m.class.getName(), home.getComponent().getClassName());
    }
}
