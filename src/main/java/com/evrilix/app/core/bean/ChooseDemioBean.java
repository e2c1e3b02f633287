/*
 * Models one row of a flattened car-series list in which heading rows and series rows share one
 * class and are told apart by type.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 车系列表的一行：type 0 为分类标题行(只有category)，1 为车系行
 */
public class ChooseDemioBean extends BaseBean {
    private String category; //分类名称
    private String brand_id; //车系ID
    private String brand_name; //车系名称
    /**
     * Any int is accepted here; nothing in this class limits the value to 0 or 1.
     */
    private int type; //行类型 0-分类 1-车系

    /**
     * This is the only constructor, so every row is built with all four values at once. A heading
     * row of type 0 may pass null for brand_id and brand_name.
     */
    public ChooseDemioBean(String category, String brand_id, String brand_name, int type) {
        this.category = category;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
