/*
 * Holds one store entry: id, name, address, image, score, price, distance and an activity flag as
 * strings, plus two tag lists. The two lists have different shapes: store_tags holds beans that
 * carry a name and a colour, while store_appraisal_tags holds bare strings. No field has a
 * default, so each one reads null until its setter runs.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养门店列表具体数据
 *
 */
public class MaintenanceStoreDetailBean extends BaseBean {
    private String store_id;
    /**
     * This flag is a String; callers compare it as text, and nothing here turns it into a boolean.
     */
    private String store_is_activity;
    private String store_price;
    private String store_image_url;
    /**
     * Score, price and distance are strings, so sorting stores by them needs numeric parsing
     * first, since string order puts "10" before "9".
     */
    private String store_score;
    private List<MaintenanceStoreDetailstore_tagsBean> store_tags;
    /**
     * These are plain strings, unlike store_tags, so no colour travels with these tags.
     */
    private List<String> store_appraisal_tags;
    private String store_name;
    private String store_distance;
    private String store_address;

    public String getStore_is_activity() {
        return store_is_activity;
    }

    public void setStore_is_activity(String store_is_activity) {
        this.store_is_activity = store_is_activity;
    }

    public String getStore_price() {
        return store_price;
    }

    public void setStore_price(String store_price) {
        this.store_price = store_price;
    }

    public String getStore_image_url() {
        return store_image_url;
    }

    public void setStore_image_url(String store_image_url) {
        this.store_image_url = store_image_url;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public List<MaintenanceStoreDetailstore_tagsBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<MaintenanceStoreDetailstore_tagsBean> store_tags) {
        this.store_tags = store_tags;
    }

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public List<String> getStore_appraisal_tags() {
        return store_appraisal_tags;
    }

    public void setStore_appraisal_tags(List<String> store_appraisal_tags) {
        this.store_appraisal_tags = store_appraisal_tags;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(String store_distance) {
        this.store_distance = store_distance;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }
}
