package com.alroza.hlj.xw.config;

import com.google.gson.Gson;

/**
 * gson字符串解析封装
 */

public class GsonUtil {
    /**
     * 解析字符串 获取 bean
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */

    public static   <T> T  parseJsonWithGson(String json,Class<T>   clazz){
        // Gson returns null for a null or empty json string; malformed json throws
        // JsonSyntaxException.
        Gson gson=new Gson();
        T   t= gson.fromJson(json, clazz);
        return  t;
    }
}
