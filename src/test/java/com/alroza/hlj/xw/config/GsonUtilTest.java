/*
 * Checks GsonUtil.parseJsonWithGson on a nested bean, on an empty string, which gives null as Gson
 * does for empty input, and on truncated JSON, which throws JsonSyntaxException.
 */
package com.alroza.hlj.xw.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.alroza.hlj.xw.bean.Entity_;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

/** GsonUtil turns JSON into the app's beans. */
public class GsonUtilTest {

    @Test
    public void parsesBeansAndRejectsBadJson() {
        // list_a is a nested array of Entity_, so the picture's url is read through the same bean
        // type.
        Entity_ e = GsonUtil.parseJsonWithGson("{\"_id\":\"n1\",\"news_type\":2,\"title\":\"图集\","
                + "\"list_a\":[{\"_id\":\"p1\",\"url\":\"pic/p1.png\"}]}", Entity_.class);
        assertEquals("n1 2 图集", e.get_id() + " " + e.getNews_type() + " " + e.getTitle());
        assertEquals("pic/p1.png", e.getList_a().get(0).getUrl());
        assertNull(GsonUtil.parseJsonWithGson("", Entity_.class));
        // The JSON stops after a key, so Gson fails mid-object instead of returning a partial
        // bean.
        assertThrows(JsonSyntaxException.class, () -> GsonUtil.parseJsonWithGson("{\"_id\":\"n1\",\"news_type\":", Entity_.class));
    }
}
