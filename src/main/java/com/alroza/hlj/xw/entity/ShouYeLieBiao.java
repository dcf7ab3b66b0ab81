/*
 * Holds the parsed home-list response as three lists: carousel slides, the scrolling headline bar
 * and the main news rows. The item types form an inheritance chain, so each news row also carries
 * the slide's head_image and the headline's _id, news_type and title. Only getters exist, so the
 * values come solely from the JSON parser filling the fields.
 */
package com.alroza.hlj.xw.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表（/News_v2/list/{ChannelID}），由 Gson 解析；字段名即 JSON 键。
 * 列表默认为空的可变列表，响应缺少某个键时调用方也不会拿到 null。
 */
public class ShouYeLieBiao {

    /**
     * These initializers survive parsing because the class keeps its implicit no-argument
     * constructor, which Gson calls before filling fields; adding a constructor with parameters
     * would drop those defaults.
     */
    private List<RotationGraphListBean> rotation_graph_list = new ArrayList<>();
    private List<ImmediateNewsListBean> immediate_news_list = new ArrayList<>();
    private List<NewsListBean> news_list = new ArrayList<>();

    public List<RotationGraphListBean> getRotation_graph_list() {
        return rotation_graph_list;
    }

    public List<ImmediateNewsListBean> getImmediate_news_list() {
        return immediate_news_list;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    /**
     * 轮换图
     */
    public static class RotationGraphListBean extends ImmediateNewsListBean {
        private String head_image;

        public String getHead_image() {
            return head_image;
        }
    }

    /**
     * 即时新闻（滚动条）
     */
    public static class ImmediateNewsListBean {
        private String _id;
        private int news_type;
        private String title;

        public String get_id() {
            return _id;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 新闻列表项；show_type 0 文字，1 小图，2 多图（images），3 大图
     */
    public static class NewsListBean extends RotationGraphListBean {
        private String summary;
        private String channel_name;
        private int show_type;
        /**
         * Defaults to an empty list like the outer lists, so a row whose JSON has no images key
         * can be iterated without a null check.
         */
        private List<ImagesBean> images = new ArrayList<>();

        public String getSummary() {
            return summary;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public int getShow_type() {
            return show_type;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
