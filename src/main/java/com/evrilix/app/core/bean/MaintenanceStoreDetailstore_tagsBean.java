/*
 * Holds one store tag as a name string and a colour string, with one getter and setter each. The
 * name field is declared after its accessors, which changes nothing. Both fields stay null until
 * set, and the colour text is not checked against any format.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 保养门店列表具体门店标签数据
 *
 */
public class MaintenanceStoreDetailstore_tagsBean extends BaseBean {
    private String tags_color;

    public String getTags_color() {
        return tags_color;
    }

    public void setTags_color(String tags_color) {
        this.tags_color = tags_color;
    }

    public String getTags_name() {
        return tags_name;
    }

    public void setTags_name(String tags_name) {
        this.tags_name = tags_name;
    }

    private String tags_name;
}
