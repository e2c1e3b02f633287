/*
 * A tag label and its colour, both plain strings stored as given, used as elements of
 * CosmetologyStoreListDetailsBean.store_tags.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class CosmetologyStoreListDetailsStoreTagsBean extends BaseBean {
    /**
     * Not parsed or checked here.
     */
    private String tags_color;
    private String tags_name;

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
}
