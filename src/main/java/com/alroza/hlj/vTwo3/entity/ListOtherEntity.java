/*
 * Gson target for a channel's list response, holding a carousel list and a news list. There are no
 * setters, so values come only from parsing and are read through the getters.
 */
package com.alroza.hlj.vTwo3.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表（/News_v3/list/{ChannelID}），由 Gson 解析；字段名即 JSON 键。
 * lastcount 为 lasttime 之后的新条数，datetime_now 为服务器时间（下次请求作为 lasttime 发回）。
 * 列表默认为空的可变列表。
 */
public class ListOtherEntity {

    private int lastcount;
    private String datetime_now;
    /**
     * Stays non-null when the key is missing, because Gson only assigns keys it finds.
     */
    private List<RotationGraphListBean> rotation_graph_list = new ArrayList<>();
    private List<NewsListBean> news_list = new ArrayList<>();

    public int getLastcount() {
        return lastcount;
    }

    public String getDatetime_now() {
        return datetime_now;
    }

    public List<RotationGraphListBean> getRotation_graph_list() {
        return rotation_graph_list;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    /**
     * 轮播图
     */
    public static class RotationGraphListBean {
        private String _id;
        private int news_type;
        private String title;
        private String head_image;
        private String channel_id;

        public String get_id() {
            return _id;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getTitle() {
            return title;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getChannel_id() {
            return channel_id;
        }
    }

    /**
     * 新闻列表项；news_type 1 文章，2 图集；show_type 1 带图，其他为纯文字
     */
    public static class NewsListBean extends RotationGraphListBean {
        /**
         * These are parsed on top of the inherited id, type, title, image and channel fields, so a
         * news item can be used wherever a carousel item is expected.
         */
        private String summary;
        private String source;
        private String publish_time;
        /**
         * 0 when the key is absent, which counts as text-only under the rule above.
         */
        private int show_type;

        public String getSummary() {
            return summary;
        }

        public String getSource() {
            return source;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getShow_type() {
            return show_type;
        }
    }
}
