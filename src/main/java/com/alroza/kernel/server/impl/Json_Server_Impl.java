/*
 * Keeps JSON responses as strings in the private json_cache preferences file under caller-chosen
 * keys; apply() updates memory at once and writes to disk later, so a read right after a write
 * sees the new value.
 */
package com.alroza.kernel.server.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alroza.kernel.server.Json_Server;

public class Json_Server_Impl implements Json_Server {

    private static final String SP_NAME = "json_cache";

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void cache_json(Context context, String key, String json) {
        sp(context).edit().putString(key, json).apply();
    }

    @Override
    public String cache_json_get_one(Context context, String key) {
        return sp(context).getString(key, "");
    }

    @Override
    public int[] getPageMessage(int page, int pageSize) {
        int nums[] = new int[2];
        // Page 3 with size 10 gives skip 20 and limit 10; page 0 would give a skip of -10.
        nums[0] = (page - 1) * pageSize;
        nums[1] = pageSize;
        return nums;
    }
}
