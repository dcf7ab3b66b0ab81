/*
 * Checks GuardServerImpl's page arithmetic and its two JSON parsers. q turns single-quoted test
 * JSON into real JSON. show joins a Brick's id, name, img, message and source, so one string
 * comparison covers every field.
 */
package com.alroza.hlj.vTwo3.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alroza.hlj.vTwo3.config.Brick;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GuardServerImpl — paging, the government channel grid and a channel's article list. */
@RunWith(RobolectricTestRunner.class)
public class GuardServerImplTest {

    private static String q(String json) {
        return json.replace('\'', '"');
    }

    private static String show(Brick b) {
        return b.getId() + "|" + b.getName() + "|" + b.getImg() + "|" + b.getMessage() + "|" + b.getSource();
    }

    @Test
    public void parsesChannelsAndArticles() throws Exception {
        GuardServerImpl g = new GuardServerImpl();
        // Page numbers start at 1 and the skip is (page - 1) × size, so page 3 of 10 skips 20.
        assertArrayEquals(new int[]{0, 10}, g.getPageMessage(1, 10));
        assertArrayEquals(new int[]{20, 10}, g.getPageMessage(3, 10));

        // A grid entry maps _id, website and img_url onto id, name and img, and leaves message and
        // source null.
        Brick grid = g.wql_json_subchannel(q("{'status':true,'message':'','list':[{'_id':'g1','website':'省教育厅','img_url':'/upload/g1.png'}]}"));
        assertEquals("g1|省教育厅|/upload/g1.png|null|null", show(grid.getB_c().get(0)));
        // An entry without website or img_url raises an exception instead of giving a partial
        // Brick.
        assertThrows(JSONException.class, () -> g.wql_json_subchannel(q("{'status':true,'message':'','list':[{'_id':'g1'}]}")));

        // In the article list, Title, Published, website and Source become name, img, message and
        // source.
        List<Brick> articles = g.getjson_erji_list(q("{'list':[{'_id':'a1','Title':'通知','Published':'2025-05-20','website':'省教育厅','Source':'办公室'},"
                + "{'_id':'a2','Title':'缺来源','Published':'2025-05-19','website':'省教育厅'},{'_id':'a3','Title':'T','Published':'P','website':'W','Source':'S'}]}"),
                RuntimeEnvironment.getApplication());
        assertEquals(1, articles.size()); // stops at the entry without Source, keeping those before it
        assertEquals("a1|通知|2025-05-20|省教育厅|办公室", show(articles.get(0)));
        // Input that is not JSON raises JSONException rather than giving an empty list.
        assertThrows(JSONException.class, () -> g.getjson_erji_list("<html>", RuntimeEnvironment.getApplication()));
    }
}
