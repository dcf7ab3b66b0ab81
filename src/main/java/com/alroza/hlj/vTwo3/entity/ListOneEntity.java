/*
 * The three item classes add no fields to ListOtherEntity.NewsListBean, so each list has its own
 * element type while every item is read with the same getters.
 */
package com.alroza.hlj.vTwo3.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐频道列表（/News_v3/list/{ChannelID}），由 Gson 解析；字段名即 JSON 键。
 * 头条、即时新闻、新闻三个列表默认为空的可变列表；头条、即时新闻和新闻的条目与 ListOtherEntity 的新闻条目同形。
 */
public class ListOneEntity {

    private int lastcount;
    private String datetime_now;
    /**
     * Stays non-null when the key is missing from the JSON, because Gson only assigns fields whose
     * keys appear.
     */
    private List<TopNewsListBean> top_news_list = new ArrayList<>();
    private List<ImmediateNewsListBean> immediate_news_list = new ArrayList<>();
    private List<NewsListBean> news_list = new ArrayList<>();

    public int getLastcount() {
        return lastcount;
    }

    public String getDatetime_now() {
        return datetime_now;
    }

    public List<TopNewsListBean> getTop_news_list() {
        return top_news_list;
    }

    public List<ImmediateNewsListBean> getImmediate_news_list() {
        return immediate_news_list;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    /**
     * 头条
     */
    public static class TopNewsListBean extends ListOtherEntity.NewsListBean {
    }

    /**
     * 新闻
     */
    public static class NewsListBean extends ListOtherEntity.NewsListBean {
    }

    /**
     * 即时新闻（滚动条）
     */
    public static class ImmediateNewsListBean extends ListOtherEntity.NewsListBean {
    }
}
