/*
 * Holds one district as an id and a display name, both text. The empty constructor leaves both
 * null, while the two-argument one sets them together in a single step.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 区域(区县)
 */
public class AreaBean extends BaseBean {
    private String id; //区域ID
    private String name; //区域名称

    public AreaBean() {
    }

    public AreaBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
