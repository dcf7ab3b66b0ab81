/*
 * No field changes after the constructor and none is checked, so the id format and the selected
 * range depend entirely on whoever builds the item.
 */
package com.alroza.hlj.xw.topnews.bean;

/**
 * 频道项：id 为 "_id!_!is_first"，selected 1 为我的频道，0 为其他频道
 */
public class ChannelItem {

    private String id;
    private String name;
    private int order;
    private int selected;

    public ChannelItem(String id, String name, int order, int selected) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getSelected() {
        return selected;
    }
}
