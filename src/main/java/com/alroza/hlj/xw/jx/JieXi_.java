package com.alroza.hlj.xw.jx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户 JSON 解析：{"success":true|false,"message":"...",...}
 */
public interface JieXi_ {

    /**
     * json 为响应正文；格式错误时抛出异常
     */
    void sugar_getJson_ONE(Context context, String json, sugar_JsonCallback callback) throws Exception;

    interface sugar_JsonCallback {
        /** success 为 true（或没有 success 字段）时，交出根对象 */
        void sugar_getJSON(JSONObject jsonObject) throws JSONException;

        /** 需要重新登录 */
        void chongxin_login_hd();

        /** success 为 false 时，交出 success 与 message */
        void success_false_message(boolean success, String message);
    }
}
