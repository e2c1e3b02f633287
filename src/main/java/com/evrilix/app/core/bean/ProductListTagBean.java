/*
 * Holds one tag of a promotion goods item: its name and colour as text, through plain getters and
 * setters with no checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 活动商品标签
 */
public class ProductListTagBean extends BaseBean {
    private String tags_name; //标签名称
    private String tags_color; //标签颜色

    public String getTags_name() {
        return tags_name;
    }

    public void setTags_name(String tags_name) {
        this.tags_name = tags_name;
    }

    public String getTags_color() {
        return tags_color;
    }

    public void setTags_color(String tags_color) {
        this.tags_color = tags_color;
    }
}
