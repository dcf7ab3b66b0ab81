/*
 * Parses server JSON responses into Entity_ objects and channel maps by handing the text to a
 * parser and filling a result inside the parser's callbacks. Each method creates its result before
 * parsing, lets the callback write into it, and then returns it, so the caller gets only what was
 * written before the parse call returned. The methods that use jx also get failure and
 * chongxin_login_hd hooks. json_detail_images uses httpHelper, whose callback here has only the
 * success path, and swaps in a blank entry if parsing throws.
 */
package com.alroza.hlj.xw.jiexi;

import android.content.Context;

import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.jx.JieXi_;
import com.alroza.hlj.xw.jx.JieXi_Impl;
import com.alroza.hlj.xw.topnews.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * /com/alroza/hlj/xw/jiexi/Json_jx_Impl.java
 * api接口
 */
public class Json_jx_Impl implements Json_jx_ {
    /**
     * Used by json_share, json_news_list and lm.
     */
    public JieXi_ jx = new JieXi_Impl();
    ZhangZhen_ httpHelper = new ZhangZhen_Impl();

    /**
     * 分享地址解析
     */
    public Entity_ json_share(Context context, String json) throws Exception {
        final Entity_ entity_ = new Entity_();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {

            @Override
            public void sugar_getJSON(JSONObject jObject) throws JSONException {
                entity_.setSuccess(jObject.getBoolean("success"));
                entity_.setMessage(jObject.getString("message"));
                // "data" is read as text and parsed a second time, so it may arrive as a nested
                // object or as a JSON-encoded string. In both cases it must hold an object, or the
                // cast fails.
                String dataStr = jObject.getString("data");
                JSONObject jMap = (JSONObject) new JSONTokener(dataStr).nextValue();
                entity_.set_id(jMap.getString("_id"));
                entity_.setSummary(jMap.getString("summary"));
                entity_.setUrl(jMap.getString("url"));
                entity_.setTitle(jMap.getString("title"));
            }

            @Override
            public void chongxin_login_hd() {


            }

            // On a failure response only success and message are set; _id, summary, url and title
            // stay unset.
            @Override
            public void success_false_message(boolean success, String message) {
                entity_.setSuccess(success);
                entity_.setMessage(message);
            }

        });

        return entity_;
    }

    /**
     * 新闻详情图集
     */
    public Entity_ json_detail_images(Context context, String json) throws Exception {
        final Entity_ result = new Entity_();
        final List<Entity_> list = new ArrayList<Entity_>();
        try {

            httpHelper.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {

                @Override
                public void sugar_getJSON(JSONObject js) throws JSONException {
                    String dataStr = js.getString("data");
                    JSONObject jMap = (JSONObject) new JSONTokener(dataStr).nextValue();
                    String title = jMap.getString("title");
                    JSONArray imagesArray = jMap.getJSONArray("images");
                    // Every image gets the gallery's top-level title, so all entries from one
                    // response share it.
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject jsonObject = imagesArray.getJSONObject(i);
                        Entity_ entity_ = new Entity_();
                        entity_.setUrl(jsonObject.getString("url"));
                        entity_.setPage(jsonObject.getString("page"));
                        entity_.setDescribe(jsonObject.getString("describe"));
                        entity_.setTitle(title);
                        list.add(entity_);
                    }
                    result.setList_a(list);
                }
            });

        } catch (Exception e) {
            // If parsing throws, list_a gets one blank entry marked B_zz, with empty url, page and
            // describe and no title. Because both paths share list, any images added before the
            // failure stay ahead of that entry.
            Entity_ entity_ = new Entity_();
            entity_.setUrl("");
            entity_.setPage("");
            entity_.setDescribe("");
            list.add(entity_);
            entity_.setB_zz(true);
            result.setList_a(list);
        }
        return result;
    }

    /**
     * Reads only "rotation_graph_list", directly from the top-level object and not from a "data"
     * wrapper; any other arrays in the response are ignored.
     */
    public Entity_ json_news_list(Context context, String json, final JSON_hd hd) throws Exception {
        final Entity_ result = new Entity_();
        final List<Entity_> list = new ArrayList<Entity_>();
        final List<Entity_> list2 = new ArrayList<Entity_>();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {

            @Override
            public void sugar_getJSON(JSONObject js) throws JSONException {

                JSONArray rotationArray = js.getJSONArray("rotation_graph_list");
                for (int i = 0; i < rotationArray.length(); i++) {
                    JSONObject jsonObject = rotationArray.getJSONObject(i);
                    Entity_ entity_ = new Entity_();
                    entity_.set_id(jsonObject.getString("_id"));
                    entity_.setNews_type(jsonObject.getInt("news_type"));
                    entity_.setHead_image(jsonObject.getString("head_image"));
                    entity_.setTitle(jsonObject.getString("title"));
                    list.add(entity_);
                }
                result.setList_a(list);
            }

            @Override
            public void chongxin_login_hd() {
                // Passed straight to the caller's hd, so the caller decides how to handle it.
                hd.other();
            }

            @Override
            public void success_false_message(boolean success, String message) {
                // A failure response still sets a non-null, empty list_a, along with success and
                // message.
                result.setList_a(new ArrayList<Entity_>());
                result.setSuccess(success);
                result.setMessage(message);
            }

        });
        return result;
    }

    /**
     * 获取我的频道列表
     */
    public Map<String, List<ChannelItem>> lm(Context context, String json) {
        // Splits the response into the user's channels ("first") and the remaining ones
        // ("second"). Each id is built as _id + "!_!" + is_first. User channels get order 1, 2, 3…
        // and a last argument of 1; the others get order 100, 101… and 0. For example, the second
        // entry of "second" with _id "c" and is_first "0" becomes ChannelItem("c!_!0", Name, 101,
        // 0).
        final Map<String, List<ChannelItem>> channels = new HashMap<String, List<ChannelItem>>();
        final List<ChannelItem> lc_user = new ArrayList<ChannelItem>();
        final List<ChannelItem> lc_other = new ArrayList<ChannelItem>();
        try {
            jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
                @Override
                public void sugar_getJSON(JSONObject js) throws JSONException {
                    JSONObject jMap = js.getJSONObject("data");
                    JSONArray firstArray = jMap.getJSONArray("first");
                    JSONArray secondArray = jMap.getJSONArray("second");
                    for (int i = 0; i < firstArray.length(); i++) {
                        JSONObject jsonObject = firstArray.getJSONObject(i);
                        String is_first = jsonObject.getString("is_first");
                        lc_user.add(new ChannelItem(jsonObject.getString("_id") + "!_!" + is_first, jsonObject.getString("Name"), i + 1, 1));
                    }
                    for (int i = 0; i < secondArray.length(); i++) {
                        JSONObject jsonObject = secondArray.getJSONObject(i);
                        String is_first2 = jsonObject.getString("is_first");
                        lc_other.add(new ChannelItem(jsonObject.getString("_id") + "!_!" + is_first2, jsonObject.getString("Name"), 100 + i, 0));
                    }
                    // Both keys are put only after both arrays have parsed, so the map holds
                    // either both "user" and "other" or neither.
                    channels.put("user", lc_user);
                    channels.put("other", lc_other);
                }

                @Override
                public void chongxin_login_hd() {


                }

                @Override
                public void success_false_message(boolean success, String message) {

                }
            });
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets the map as filled so far,
            // which is empty if the callback did not finish.
            e.printStackTrace();
        }
        return channels;
    }

}
