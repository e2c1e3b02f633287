/*
 * Describes one brand inside a letter group of CategoryNewBrandDetailBean: its id, the name shown
 * and a logo picture, all kept as text.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 车型品牌
 */
public class CategoryNewBrandDetailDetailBean extends BaseBean {
    /**
     * The id is text, not a number, so matching brands means comparing strings with equals rather
     * than with ==.
     */
    private String brand_id; //品牌ID
    private String brand_name; //品牌名称
    private String brand_image; //品牌logo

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

    public String getBrand_image() {
        return brand_image;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }
}
