/*
 * Mutable record used both as a parser result and as a list row. It carries item fields such as
 * id, title, image and time, status fields such as error, message and success, and two nested
 * lists of the same type. Nothing is checked, and every reference field except error starts null.
 */
package com.alroza.hlj.xw.bean;

import java.util.List;

/**
 * 通用结果/列表项实体（解析器结果与列表行）
 */
public class Entity_ {

    private String _id;
    /**
     * 0 until set; as a plain int it cannot tell a missing value from zero.
     */
    private int news_type;
    private String title;
    private String describe;
    private String summary;
    private String url;
    private String page;
    private String head_image;
    private String publish_time;
    private String channel_id;
    private String channel_update;
    // 非空：搜索页每次都会 getError().equals(...)
    private String error = "";
    private String message;
    /**
     * Held as a String, so numeric use needs parsing by the caller.
     */
    private String num;
    private boolean success;
    private boolean B_zz;    // 加载失败标记
    private boolean lht;     // 是否有轮换图
    /**
     * Both lists stay null until set; there is no default list.
     */
    private List<Entity_> list_a;
    private List<Entity_> list_b;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_update(String channel_update) {
        this.channel_update = channel_update;
    }

    public String getError() {
        return error;
    }

    /**
     * Callers should pass a non-null value to keep the guarantee of the empty default.
     */
    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The parameter differs in case from the field B_zz, so the assignment needs no this.
     */
    public void setB_zz(boolean b_zz) {
        B_zz = b_zz;
    }

    public boolean isLht() {
        return lht;
    }

    public void setLht(boolean lht) {
        this.lht = lht;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here.
     */
    public List<Entity_> getList_a() {
        return list_a;
    }

    public void setList_a(List<Entity_> list_a) {
        this.list_a = list_a;
    }

    public List<Entity_> getList_b() {
        return list_b;
    }

    public void setList_b(List<Entity_> list_b) {
        this.list_b = list_b;
    }
}
