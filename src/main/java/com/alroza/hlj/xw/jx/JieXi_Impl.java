/*
 * Parses the text once and routes to one of two callbacks by the success flag; chongxin_login_hd
 * is not called here, and malformed JSON throws from the JSONObject constructor before any
 * callback runs.
 */
package com.alroza.hlj.xw.jx;

import android.content.Context;

import org.json.JSONObject;

/**
 * 解析门户返回的 JSON 文本
 */
public class JieXi_Impl implements JieXi_ {

    @Override
    public void sugar_getJson_ONE(Context context, String json, sugar_JsonCallback callback) throws Exception {
        JSONObject root = new JSONObject(json);
        // 没有 success 字段的响应（如新闻列表、频道列表）按成功处理
        boolean success = root.optBoolean("success", true);
        if (success) {
            callback.sugar_getJSON(root);
        } else {
            callback.success_false_message(false, root.optString("message", ""));
        }
    }
}
