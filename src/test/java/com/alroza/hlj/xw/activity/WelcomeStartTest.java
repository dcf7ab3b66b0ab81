/*
 * Launches Welcome_m against the shared portal and checks the home screen end to end: channel
 * tabs, the first channel's news, an update-check request, a rendered screenshot, and the bottom
 * tabs' fragments. Channels, news and the check arrive from background loads, so each stage is
 * polled on the main looper before it is read. @GraphicsMode NATIVE lets the decor view be drawn
 * into a real bitmap.
 */
package com.alroza.hlj.xw.activity;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alroza.hlj.vTwo3.di_daohang.fragment.Fragment1;
import com.alroza.hlj.vTwo3.di_daohang.fragment.LookFragment;
import com.alroza.hlj.vTwo3.di_daohang.fragment.MeFragment;
import com.alroza.hlj.vTwo3.newfragment.NewOneFragment;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import portal.PortalStandIn;

/**
 * The README's start command: starts the portal stand-in, launches the launcher Welcome_m, lets the
 * loads finish, prints what the home shows and writes target/welcome.png (channels of the portal,
 * the first channel's news, the silent update check, the bottom tabs).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeStartTest {

    @Test
    public void startShowsChannelsAndFirstChannelNews() throws Exception {
        final PortalStandIn portal = AppTestSupport.portal();
        // Requests already recorded before launch; taking subList from this index later leaves
        // only the ones this launch made.
        final int from = portal.requests().size();
        final Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        final LinearLayout tabs = (LinearLayout) home.findViewById(R.id.ll_tabs);
        waitUntil("channel tabs", new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() > 0;
            }
        });
        // The first fragment must be the news channel page; its list is read through the
        // fragment's view.
        final Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof NewOneFragment);
        waitUntil("first channel news", new Callable<Boolean>() {
            public Boolean call() {
                // Looked up on each poll because the fragment's view and the list's adapter may
                // still be absent.
                ListView list = (ListView) first.getView().findViewById(R.id.list);
                return list.getAdapter() != null && list.getAdapter().getCount() > 3;
            }
        });
        List<String> channels = texts(tabs);
        ListView list = (ListView) first.getView().findViewById(R.id.list);
        List<String> headlines = new ArrayList<String>();
        // Starts after the header views and stops before index 8, so with one header rows 1 to 7
        // are read; each row's texts are appended in layout order.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() && i < 8; i++) {
            View row = list.getAdapter().getView(i, null, list);
            headlines.addAll(texts(row));
        }
        System.out.println("channels: " + channels);
        System.out.println("first channel (" + channels.get(0) + "): " + headlines);
        assertEquals(Arrays.asList("推荐", "龙江", "教育", "天气", "交通"), channels);
        assertEquals("全省春播进度过半 各地抢抓农时", headlines.get(0));
        waitUntil("silent update check",
                () -> portal.requests().subList(from, portal.requests().size()).contains("/api/v1/News/mobile"));

        View root = home.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 before drawing, so the
        // view tree and the bitmap share one size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Relative to the working directory; FileOutputStream fails if the target folder does not
        // exist.
        File png = new File("target/welcome.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());

        int[] bottomTabs = {R.id.tab_look, R.id.tab_me, R.id.tab_mine};
        Class<?>[] pages = {LookFragment.class, MeFragment.class, Fragment1.class};
        // bottomTabs and pages pair up by index; idling the looper after each click lets the
        // fragment change take effect before fl_content is checked.
        for (int i = 0; i < bottomTabs.length; i++) {
            home.findViewById(bottomTabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
        }
    }
}
