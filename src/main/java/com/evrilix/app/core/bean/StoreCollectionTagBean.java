/*
 * Holds one tag of a favourite store: its name and colour as text, with plain getters and setters
 * and no checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 收藏门店的标签
 */
public class StoreCollectionTagBean extends BaseBean {
    private String tag_name; //标签名称
    private String tag_color; //标签颜色

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }
}
