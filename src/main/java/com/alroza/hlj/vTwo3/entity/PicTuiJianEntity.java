/*
 * Holds a list of news items, each carrying a numeric id, a guide image string and a title,
 * exposed only through getters and setters. Nothing here parses or checks values, so news_list
 * stays null until setNews_list is called.
 */
package com.alroza.hlj.vTwo3.entity;

import java.util.List;

public class PicTuiJianEntity {

    private List<NewsListBean> news_list;

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsListBean> news_list) {
        this.news_list = news_list;
    }

    public static class NewsListBean
    {

        private int numid;
        private String guideimage;
        private String title;

        public int getNumid() {
            return numid;
        }

        public void setNumid(int numid) {
            this.numid = numid;
        }

        public String getGuideimage() {
            return guideimage;
        }

        public void setGuideimage(String guideimage) {
            this.guideimage = guideimage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
