/*
 * Holds one entry of a pop-up list as an id and a display name, both text, with plain getters and
 * setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 弹出列表的一项
 */
public class PopupWindowCommonBean extends BaseBean {
    private String id; //ID
    private String name; //名称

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
}
