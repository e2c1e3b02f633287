/*
 * Holds one car trim as an id and a display name, both text and null until set. It carries no row
 * type and no heading.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 车款
 */
public class ChooseCarTypeBean extends BaseBean {
    private String brand_id; //车款ID
    private String brand_name; //车款名称

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
