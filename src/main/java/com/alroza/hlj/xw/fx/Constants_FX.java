package com.alroza.hlj.xw.fx;

/**
 * 分享用的平台 key（占位值）
 */
public class Constants_FX {

    /** 新浪微博 App Key */
    public static String wb_APP_KEY = "YOUR_WEIBO_APP_KEY";
}
