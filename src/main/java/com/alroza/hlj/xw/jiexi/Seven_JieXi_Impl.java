/*
 * Parses main-list, search and update-check responses through httpHelper's callback. Each method
 * creates an Entity_ or list first, fills it in the callback, and returns it afterwards. When the
 * parse call throws, the method puts in blank content and marks B_zz true, so callers get a
 * non-null result whether or not parsing succeeded. xinwen_jiexi reads the fields that group and
 * plain news items share.
 */
package com.alroza.hlj.xw.jiexi;

import com.alroza.hlj.xw.bean.Entity_;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * api接口
 *
 */
public class Seven_JieXi_Impl implements Seven_JieXi_ {
    /**
     * One instance per parser object, shared by every method here.
     */
    ZhangZhen_ httpHelper = new ZhangZhen_Impl();

    /**
     * 获取主列表
     *
     * @throws Exception
     */
    public Entity_ getzhuliebiao(String json) throws Exception {
        // all carries the rotation items in list_a, flagged by lht, and the combined news feed in
        // list_b.
        final Entity_ all = new Entity_();
        final List<Entity_> lb = new ArrayList<Entity_>();
        try {
            httpHelper.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {

                @Override
                public void sugar_getJSON(JSONObject topnewObj) throws JSONException {

                    JSONArray lhtArray = topnewObj.getJSONArray("rotation_graph_list");
                    // An empty rotation array skips both setLht and setList_a, so those fields
                    // keep whatever a fresh Entity_ holds.
                    if (lhtArray.length() > 0) {

                        List<Entity_> list = new ArrayList<Entity_>();
                        for (int i = 0; i < lhtArray.length(); i++) {
                            JSONObject obj = lhtArray.getJSONObject(i);
                            Entity_ e = new Entity_();
                            String _id = obj.getString("_id");
                            int news_type = obj.getInt("news_type");
                            String head_image = obj.getString("head_image");
                            String title = obj.getString("title");
                            e.set_id(_id);
                            e.setNews_type(news_type);
                            e.setHead_image(head_image);
                            e.setTitle(title);
                            list.add(e);
                        }
                        all.setLht(true);
                        all.setList_a(list);
                    }
                    // Group news come first in list_b, followed by plain news, and both go through
                    // xinwen_jiexi. A missing field in any item throws JSONException and stops
                    // parsing of the items after it.
                    JSONArray groupArray = topnewObj.getJSONArray("group_news_list");
                    for (int i = 0; i < groupArray.length(); i++) {
                        JSONObject obj = groupArray.getJSONObject(i);
                        lb.add(xinwen_jiexi(false, obj));
                    }

                    JSONArray newsArray = topnewObj.getJSONArray("news_list");
                    for (int i = 0; i < newsArray.length(); i++) {
                        JSONObject obj = newsArray.getJSONObject(i);
                        lb.add(xinwen_jiexi(false, obj));
                    }
                    all.setList_b(lb);
                }
            });

        } catch (Exception e1) {
            // On failure, list_a holds the same blank Entity_ twice with lht true, and list_b gets
            // one blank item with news_type 1. Any items already added to lb before the failure
            // stay ahead of it.
            List<Entity_> list = new ArrayList<Entity_>();
            Entity_ en = new Entity_();
            en.setLht(true);
            list.add(en);
            list.add(en);
            all.setLht(true);
            all.setList_a(list);
            Entity_ e = new Entity_();
            e.setTitle("");
            e.setPublish_time("");
            e.set_id("");
            e.setNews_type(1);
            e.setHead_image("");
            lb.add(e);
            all.setList_b(lb);
            all.setB_zz(true);
        }
        return all;

    }

    /**
     * 获取搜索列表
     *
     * @throws Exception
     */
    public Entity_ getSearchliebiao(String json) throws Exception {
        // On success, list_a gets the search hits and num gets the total from the server's page
        // object. A rejected query instead sets error and message.
        final Entity_ result = new Entity_();
        final List<Entity_> lb = new ArrayList<Entity_>();
        try {
            httpHelper.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {

                @Override
                public void sugar_getJSON(JSONObject topnewObj) throws JSONException {
                    // "error" must be present even on success, because a missing key throws. Only
                    // the value "sen_word" takes the rejection branch.
                    String error = topnewObj.getString("error");
                    // For "sen_word" the server message is kept and list_a is set to the
                    // still-empty lb.
                    if (error.equals("sen_word")) {
                        result.setError(error);
                        String message = topnewObj.getString("message");
                        result.setMessage(message);
                        result.setList_a(lb);
                    } else {
                        JSONObject page = topnewObj.getJSONObject("page");
                        // The total is kept as the server's text and not converted to a number.
                        String total = page.getString("total");
                        result.setNum(total);
                        JSONArray dataArray = topnewObj.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            Entity_ e = new Entity_();
                            JSONObject obj = dataArray.getJSONObject(i);
                            int newsType = obj.getInt("news_type");
                            String id = obj.getString("_id");
                            String title = obj.getString("title");
                            String summary = obj.getString("summary");
                            String channelId = obj.getString("channel_id");
                            String time = obj.getString("publish_time");
                            e.setNews_type(newsType);
                            e.set_id(id);
                            e.setTitle(title);
                            // The item's summary is stored in the describe field.
                            e.setDescribe(summary);
                            e.setChannel_id(channelId);
                            e.setPublish_time(time);
                            lb.add(e);
                        }
                        result.setList_a(lb);
                    }

                }
            });

        } catch (Exception e) {
            // The blank item has no channel_id or describe, and it is added after any items parsed
            // before the failure.
            Entity_ e2 = new Entity_();
            e2.setNews_type(1);
            e2.set_id("");
            e2.setTitle("");
            e2.setPublish_time("");
            lb.add(e2);
            result.setList_a(lb);
            result.setB_zz(true);
        }

        return result;

    }

    /**
     * 获取搜索结果列表
     *
     * @throws Exception
     */
    public List<Entity_> get24sousuoliebiao(String json) throws Exception {
        // Parses the same way as the normal branch of getSearchliebiao, but returns the bare list
        // with no "error" check, page total or channel_id. Since there is no wrapper Entity_, the
        // B_zz failure marker goes on the blank item itself.
        final List<Entity_> lb = new ArrayList<Entity_>();
        try {
            httpHelper.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {

                @Override
                public void sugar_getJSON(JSONObject topnewObj) throws JSONException {
                    JSONArray dataArray = topnewObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        Entity_ e = new Entity_();
                        JSONObject obj = dataArray.getJSONObject(i);
                        int newsType = obj.getInt("news_type");
                        String id = obj.getString("_id");
                        String title = obj.getString("title");
                        String summary = obj.getString("summary");
                        String time = obj.getString("publish_time");
                        e.setNews_type(newsType);
                        e.set_id(id);
                        e.setTitle(title);
                        e.setDescribe(summary);
                        e.setPublish_time(time);
                        lb.add(e);
                    }
                }
            });
        } catch (Exception e2) {
            Entity_ e = new Entity_();
            e.setB_zz(true);
            e.setNews_type(1);
            e.set_id("");
            e.setTitle("");
            e.setPublish_time("");
            lb.add(e);
        }
        return lb;

    }

    /**
     * 获取是否有更新
     *
     * @throws Exception
     */
    public Entity_ gx_json(String json) throws Exception {

        // Reads only data.channel_update, as text. On failure only B_zz is set, so channel_update
        // stays as a fresh Entity_ holds it.
        final Entity_ e = new Entity_();
        try {
            httpHelper.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {

                @Override
                public void sugar_getJSON(JSONObject topnewObj) throws JSONException {
                    JSONObject obj = topnewObj.getJSONObject("data");
                    String channel_update = obj.getString("channel_update");
                    e.setChannel_update(channel_update);
                }
            });
        } catch (Exception e1) {
            e.setB_zz(true);
        }
        return e;
    }

    /**
     * Reads the five fields shared by group and plain news items. Each one must be present, or
     * JSONException propagates to the enclosing callback.
     */
    private Entity_ xinwen_jiexi(boolean flag, JSONObject obj) throws JSONException {
        Entity_ e = new Entity_();
        String title = obj.getString("title");
        String publish_time = obj.getString("publish_time");
        String id = obj.getString("_id");
        int news_type = obj.getInt("news_type");
        String head_image = obj.getString("head_image");

        e.setTitle(title);
        e.setPublish_time(publish_time);
        e.set_id(id);
        e.setNews_type(news_type);
        e.setHead_image(head_image);
        return e;
    }


}
