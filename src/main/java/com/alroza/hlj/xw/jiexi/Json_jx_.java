/*
 * Parsing contract that turns server JSON text into Entity_ results or channel lists; implemented
 * by Json_jx_Impl.
 */
package com.alroza.hlj.xw.jiexi;

import android.content.Context;

import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.topnews.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * api接口
 * /com/alroza/hlj/xw/jiexi/Json_jx_.java
 */
public interface Json_jx_ {

    public Entity_ json_share(Context context, String json) throws Exception;

    public Entity_ json_detail_images(Context context, String json) throws Exception;

    /**
     * Lets the caller of json_news_list react when the parser reports a chongxin_login_hd
     * condition.
     */
    interface JSON_hd {
        public void other();
    }

    Entity_ json_news_list(Context context, String json, JSON_hd hd) throws Exception;

    Map<String, List<ChannelItem>> lm(Context context, String json);


}
