/*
 * A mutable holder of the three update fields, read and written only through getters and setters;
 * no method here checks the address or compares versions.
 */
package com.alroza.kernel.tool;

/**
 * 版本更新信息：下载地址、最新版本号、更新说明
 */
public class GX_Entity {

    private String b_gx_url;
    private String b_gx_version;
    private String b_gx_describe;

    public String getB_gx_url() {
        return b_gx_url;
    }

    public void setB_gx_url(String b_gx_url) {
        this.b_gx_url = b_gx_url;
    }

    public String getB_gx_version() {
        return b_gx_version;
    }

    public void setB_gx_version(String b_gx_version) {
        this.b_gx_version = b_gx_version;
    }

    public String getB_gx_describe() {
        return b_gx_describe;
    }

    public void setB_gx_describe(String b_gx_describe) {
        this.b_gx_describe = b_gx_describe;
    }
}
