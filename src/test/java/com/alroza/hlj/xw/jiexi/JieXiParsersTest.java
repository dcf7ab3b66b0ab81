/*
 * Feeds JSON strings to Json_jx_Impl and Seven_JieXi_Impl and checks the Entity_ and ChannelItem
 * values they build. It checks what each parser does with refusals, missing fields and text that
 * is not JSON. q() lets the inputs use single quotes. failed() reads the B_zz mark by reflection,
 * and rows() flattens lists to id, type and title for compact comparison.
 */
package com.alroza.hlj.xw.jiexi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.topnews.bean.ChannelItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parsers Json_jx_Impl and Seven_JieXi_Impl, with their answers to bad JSON. */
@RunWith(RobolectricTestRunner.class)
public class JieXiParsersTest {

    /** JSON written with single quotes. */
    private static String q(String json) {
        // Every single quote becomes a double quote, so titles and values must not contain one.
        return json.replace('\'', '"');
    }

    /**
     * One news item with type 1 and channel c1, already in double quotes.
     */
    private static String item(String id, String title) {
        return q("{'_id':'" + id + "','news_type':1,'title':'" + title + "','summary':'s','channel_id':'c1',"
                + "'publish_time':'2025-05-20 09:00','head_image':''}");
    }

    /** The failure mark B_zz, which has no accessor. */
    private static boolean failed(Entity_ e) throws Exception {
        // Reflection is needed because B_zz has no getter.
        Field f = Entity_.class.getDeclaredField("B_zz");
        f.setAccessible(true);
        return f.getBoolean(e);
    }

    /** Each row as "id|type|title". */
    private static List<String> rows(List<Entity_> list) {
        List<String> out = new ArrayList<String>();
        for (Entity_ e : list) {
            out.add(e.get_id() + "|" + e.getNews_type() + "|" + e.getTitle());
        }
        return out;
    }

    @Test
    public void jsonJxParsesChannelsShareCarouselAndAlbum() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Json_jx_Impl jx = new Json_jx_Impl();
        Map<String, List<ChannelItem>> lm = jx.lm(c, q("{'data':{'first':[{'_id':'a','Name':'推荐','is_first':'true'},"
                + "{'_id':'b','Name':'龙江','is_first':'true'}],'second':[{'_id':'c','Name':'文化','is_first':'false'}]}}"));
        // Channels under first go to the user list and those under second to the other list.
        ChannelItem user = lm.get("user").get(1), other = lm.get("other").get(0);
        // The id gains "!_!" and the is_first value; b, at index 1, gets order 2 and selected 1.
        assertEquals("b!_!true 龙江 2 1", user.getId() + " " + user.getName() + " " + user.getOrder() + " " + user.getSelected());
        // Other channels get order 100 and selected 0.
        assertEquals("c!_!false 文化 100 0", other.getId() + " " + other.getName() + " " + other.getOrder() + " " + other.getSelected());
        // Text that is not JSON gives an empty map rather than an exception.
        assertTrue(jx.lm(c, "<html>").isEmpty());

        Entity_ share = jx.json_share(c, q("{'success':true,'message':'','data':{'_id':'n1','summary':'s','url':'http://m.x/n1','title':'T'}}"));
        assertEquals("n1 http://m.x/n1 T", share.get_id() + " " + share.getUrl() + " " + share.getTitle());
        // With success false only the message is kept, and the id stays null.
        Entity_ refused = jx.json_share(c, q("{'success':false,'message':'已下线'}"));
        assertEquals("已下线", refused.getMessage());
        assertNull(refused.get_id());

        // The carousel list fills list_a; the third argument may be null.
        Entity_ news = jx.json_news_list(c, q("{'rotation_graph_list':[{'_id':'r1','news_type':2,'head_image':'p.png','title':'R'}]}"), null);
        assertEquals(Arrays.asList("r1|2|R"), rows(news.getList_a()));
        Entity_ none = jx.json_news_list(c, q("{'success':false,'message':'无数据'}"), null);
        // A refusal keeps its message and gives an empty list_a rather than null.
        assertEquals("无数据 0", none.getMessage() + " " + none.getList_a().size());

        String album = q("{'data':{'title':'A','images':[{'url':'u1','page':'1','describe':'d1'},{'url':'u2','page':'2','describe':'d2'}]}}");
        List<Entity_> pics = jx.json_detail_images(c, album).getList_a();
        // Every picture gets the album's title next to its own url and description.
        assertEquals("u2 d2 A", pics.get(1).getUrl() + " " + pics.get(1).getDescribe() + " " + pics.get(1).getTitle());
        // The second image loses its describe field, so parsing fails at it.
        List<Entity_> broken = jx.json_detail_images(c, album.replace(",\"describe\":\"d2\"", "")).getList_a();
        assertEquals("u1 2", broken.get(0).getUrl() + " " + broken.size()); // the image before the fault, then the placeholder
        assertTrue(failed(broken.get(1)));
    }

    @Test
    public void sevenJieXiParsesListsAndMarksFailures() throws Exception {
        // Seven_JieXi_Impl's results mark failures with B_zz and fill their lists with placeholder
        // rows instead of leaving them empty.
        Seven_JieXi_Impl p = new Seven_JieXi_Impl();
        Entity_ main = p.getzhuliebiao(q("{'rotation_graph_list':[" + item("s1", "轮播") + "],'group_news_list':["
                + item("g1", "组图") + "],'news_list':[" + item("n1", "新闻") + "]}"));
        // isLht() is true for this input, which has a carousel list.
        assertTrue(main.isLht());
        assertEquals(Arrays.asList("s1|1|轮播"), rows(main.getList_a()));
        // Group items come before news items in list_b.
        assertEquals(Arrays.asList("g1|1|组图", "n1|1|新闻"), rows(main.getList_b()));
        Entity_ mainBad = p.getzhuliebiao("not json");
        assertTrue(failed(mainBad));
        // On failure list_a holds two placeholders and list_b holds one row with an empty id and
        // title and type 1.
        assertEquals(2, mainBad.getList_a().size());
        assertEquals(Arrays.asList("|1|"), rows(mainBad.getList_b()));

        Entity_ found = p.getSearchliebiao(q("{'error':'','page':{'total':29},'data':[") + item("n1", "哈尔滨") + "]}");
        // The total under page becomes num, and the item's channel_id is kept.
        assertEquals("29 c1", found.getNum() + " " + found.getList_a().get(0).getChannel_id());
        assertEquals(Arrays.asList("n1|1|哈尔滨"), rows(found.getList_a()));
        Entity_ refused = p.getSearchliebiao(q("{'error':'sen_word','message':'含有敏感词'}"));
        // A refusal keeps its error code and message with an empty list.
        assertEquals("sen_word 含有敏感词 0", refused.getError() + " " + refused.getMessage() + " " + refused.getList_a().size());
        // Input with no error field and empty data is marked failed and gets one placeholder row.
        Entity_ searchBad = p.getSearchliebiao(q("{'page':{'total':1},'data':[]}"));
        assertTrue(failed(searchBad));
        assertEquals(Arrays.asList("|1|"), rows(searchBad.getList_a()));

        assertEquals(Arrays.asList("h1|1|热点"), rows(p.get24sousuoliebiao("{\"data\":[" + item("h1", "热点") + "]}")));
        // null input yields a one-entry list whose only entry is marked failed.
        List<Entity_> hotBad = p.get24sousuoliebiao(null);
        assertTrue(hotBad.size() == 1 && failed(hotBad.get(0)));

        // The update check fails only when channel_update is absent from data.
        assertFalse(failed(p.gx_json(q("{'data':{'channel_update':'3'}}"))));
        assertTrue(failed(p.gx_json(q("{'data':{}}"))));
    }
}
