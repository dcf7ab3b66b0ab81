/*
 * Converts a 1-based page number into an offset and size, and turns JSON text into Brick objects
 * through the ZhangZhen_ helper created in the constructor. Both JSON methods pass the text to
 * sugar_getJson_ONE with a callback that fills a final object declared outside it, then return
 * that object. The returned Brick or list therefore holds data only if the callback has run before
 * the method returns.
 */
package com.alroza.hlj.vTwo3.guard;

import android.content.Context;

import com.alroza.hlj.vTwo3.config.Brick;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardServerImpl implements GuardServer {

    ZhangZhen_ jsonServer;

    public GuardServerImpl() {
        jsonServer = new ZhangZhen_Impl();
    }

    @Override
    public int[] getPageMessage(int pageIndex, int pageSize)throws Exception {
        int nums[] = new int[2];
        // Pages count from 1: pageIndex 3 with pageSize 10 gives offset 20 and count 10.
        nums[0] = (pageIndex - 1) * pageSize;
        nums[1] = pageSize;
        return nums;
    }

    @Override
    public Brick wql_json_subchannel(String jsonText) throws Exception {
        final Brick result = new Brick();
        final List<Brick> subchannels = new ArrayList<>();

        jsonServer.sugar_getJson_ONE(jsonText, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject json_all) throws JSONException {
                // A missing key (status, message, list, or an item's _id, website or img_url)
                // makes the JSON getter throw JSONException, which this callback does not catch.
                result.setStatus(json_all.getBoolean("status"));
                result.setMessage(json_all.getString("message"));
                JSONArray json_list = json_all.getJSONArray("list");
                for (int i = 0; i < json_list.length(); i++) {
                    Brick brick = new Brick();
                    JSONObject json = json_list.getJSONObject(i);
                    brick.setId(json.getString("_id"));
                    brick.setName(json.getString("website"));
                    brick.setImg(json.getString("img_url"));
                    subchannels.add(brick);
                }
                // The sub-list is attached even when the list array is empty.
                result.setB_c(subchannels);
            }
        });

        return result;
    }


    @Override
    public List<Brick> getjson_erji_list(String json, final Context context) throws Exception {
        final List<Brick> brickList = new ArrayList<>();

        jsonServer.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject json_all) throws JSONException {

                // Parse failures are swallowed here, so a bad item stops the loop and the caller
                // gets only the bricks added before it.
                try {
                    JSONArray list = json_all.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        Brick brick = new Brick();
                        JSONObject json_child = list.getJSONObject(i);
                        brick.setName(json_child.getString("Title"));
                        // Fields land in Brick slots with other names: Published goes into img and
                        // website goes into message.
                        brick.setImg(json_child.getString("Published"));
                        brick.setMessage(json_child.getString("website"));
                        brick.setSource(json_child.getString("Source"));
                        brick.setId(json_child.getString("_id"));
                        brickList.add(brick);
                    }
                } catch (Exception e) {

                }
            }
        });
        return brickList;
    }
}
