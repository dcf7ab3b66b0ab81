package com.alroza.hlj.xw.fragment.h;

import com.alroza.kernel.tool.Adaptive_value;

import java.util.Map;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 带参数的 GET 请求
 */
public class CETMAP {

    /**
     * GET url?params（参数 URL 编码），返回正文；非 2xx 或网络异常返回 null
     */
    public static String sugar_HttpGetMap(String url, Map<String, String> params) throws Exception {
        return new ZhangZhen_Impl().sugar_HttpGet(Adaptive_value.getMap_get(url, params));
    }
}
