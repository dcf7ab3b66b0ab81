/*
 * Feeds MyViewpagerAdapter three carousel entries parsed with GsonUtil and checks each page it
 * creates. Each page is added to the container and shows its entry's title. A tap starts
 * Html_Activity for news_type 1, or PicActivity for types 2 and 3, with _id, channelid and name.
 * Positions 0 to 5 go round the list twice to check that a position uses entry position % 3, and
 * each page is destroyed before the next one is made.
 */
package com.alroza.hlj.vTwo3.hualanglunbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.entity.ListOtherEntity;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.config.GsonUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The carousel of the channel tabs: pages wrap over the list; a tap opens the article or the album. */
@RunWith(RobolectricTestRunner.class)
public class MyViewpagerAdapterTest {

    @Test
    public void pagesWrapModuloTheListAndRouteByNewsType() {
        // A plain FragmentActivity is enough to host the adapter's pages and to record the
        // activities they start.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyViewpagerAdapter adapter = new MyViewpagerAdapter(activity);
        adapter.setMyInfoLists1(GsonUtil.parseJsonWithGson("{rotation_graph_list:["
                + "{_id:'a1',news_type:1,title:'A',channel_id:'c1',head_image:'pic/a.png'},"
                + "{_id:'b2',news_type:2,title:'B',channel_id:'c2',head_image:'pic/b.png'},"
                + "{_id:'c3',news_type:3,title:'C',channel_id:'c3',head_image:'pic/c.png'}]}",
                ListOtherEntity.class).getRotation_graph_list());
        // getCount is the list size, 3, even though instantiateItem accepts positions past it.
        assertEquals(3, adapter.getCount());
        FrameLayout container = new FrameLayout(activity);
        String[][] expected = {{"A", Html_Activity.class.getName(), "a1", "c1"}, {"B", PicActivity.class.getName(), "b2", "c2"},
                {"C", PicActivity.class.getName(), "c3", "c3"}};
        // Six positions run through the list twice. For example, position 4 gives 4 % 3 = 1, which
        // is entry b2.
        for (int position = 0; position < 6; position++) {
            View page = (View) adapter.instantiateItem(container, position);
            // instantiateItem must add the page to the container itself, not only return it.
            assertEquals(container, page.getParent());
            // The tap goes to the lbitems view, which carries the click handler, not to the page
            // root.
            page.findViewById(R.id.lbitems).performClick();
            Intent it = shadowOf(activity).getNextStartedActivity();
            assertEquals("position " + position, Arrays.asList(expected[position % 3]),
                    Arrays.asList(((TextView) page.findViewById(R.id.titlelb)).getText().toString(),
                            it.getComponent().getClassName(), it.getStringExtra("_id"), it.getStringExtra("channelid")));
            // The name extra must equal the entry's title.
            assertEquals(expected[position % 3][0], it.getStringExtra("name"));
            // destroyItem must remove the page's view. Otherwise the next page would be checked in
            // a container that still holds this one.
            adapter.destroyItem(container, position, page);
            assertEquals(0, container.getChildCount());
        }
    }
}
