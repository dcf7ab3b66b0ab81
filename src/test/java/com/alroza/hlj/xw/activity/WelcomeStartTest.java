package com.alroza.hlj.xw.activity;

import static com.alroza.hlj.xw.AppTestSupport.texts;
import static com.alroza.hlj.xw.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alroza.hlj.vTwo3.newfragment.NewOneFragment;
import com.alroza.hlj.xw.AppTestSupport;
import com.alroza.hlj.xw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the portal stand-in, launches the launcher Welcome_m, lets the
 * loads finish, prints what the home shows and writes target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeStartTest {

    @Test
    public void startShowsChannelsAndFirstChannelNews() throws Exception {
        AppTestSupport.portal();
        final Welcome_m home = Robolectric.buildActivity(Welcome_m.class).setup().get();
        final LinearLayout tabs = (LinearLayout) home.findViewById(R.id.ll_tabs);
        waitUntil("channel tabs", new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() > 0;
            }
        });
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        final Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof NewOneFragment);
        waitUntil("first channel news", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) first.getView().findViewById(R.id.list);
                return list.getAdapter() != null && list.getAdapter().getCount() > 3;
            }
        });
        List<String> channels = texts(tabs);
        ListView list = (ListView) first.getView().findViewById(R.id.list);
        List<String> headlines = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() && i < 8; i++) {
            View row = list.getAdapter().getView(i, null, list);
            headlines.addAll(texts(row));
        }
        System.out.println("channels: " + channels);
        System.out.println("first channel (" + channels.get(0) + "): " + headlines);
        assertEquals(5, channels.size());
        assertEquals(1, pager.getCurrentItem() + 1);

        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/welcome.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
