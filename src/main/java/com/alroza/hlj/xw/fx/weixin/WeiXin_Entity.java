/*
 * A plain mutable holder filled through setters and then handed to WeiXin_.run(). That method
 * copies the title, link and description into the WeChat message and decodes r_pic, a drawable
 * resource id, as the thumbnail.
 */
package com.alroza.hlj.xw.fx.weixin;

/**
 * 微信分享内容：标题、链接、摘要、缩略图资源id
 */
public class WeiXin_Entity {

    private String title;
    private String url;
    private String description;
    private int r_pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getR_pic() {
        return r_pic;
    }

    public void setR_pic(int r_pic) {
        this.r_pic = r_pic;
    }
}
