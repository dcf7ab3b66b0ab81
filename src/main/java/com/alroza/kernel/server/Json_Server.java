package com.alroza.kernel.server;

import android.content.Context;

/**
 * JSON 缓存与分页参数
 */
public interface Json_Server {

    /**
     * 保存响应（重启后仍在）
     */
    void cache_json(Context context, String key, String json);

    /**
     * 取出缓存，没有时返回 ""
     */
    String cache_json_get_one(Context context, String key);

    /**
     * page 从 1 开始；返回 {skip, limit} = {(page-1)*pageSize, pageSize}
     */
    int[] getPageMessage(int page, int pageSize);
}
