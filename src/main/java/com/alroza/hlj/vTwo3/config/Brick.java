/*
 * Plain mutable holder for a channel or article entry, with a list of the same type for its
 * children.
 */
package com.alroza.hlj.vTwo3.config;

import java.util.List;

/**
 * 政务频道/文章实体（字段含义见 GuardServerImpl 的解析）
 */
public class Brick {

    private String id;
    private String name;
    private String img;
    private String message;
    private String source;
    private boolean status;
    /**
     * Stays 0 when never set.
     */
    private int type;        // 1 表示返回为空
    private List<Brick> b_c; // 子列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null until setB_c is called, because the field has no default list.
     */
    public List<Brick> getB_c() {
        return b_c;
    }

    public void setB_c(List<Brick> b_c) {
        this.b_c = b_c;
    }
}
