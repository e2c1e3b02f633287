/*
 * Describes one store row: id, name, image, address and distance as strings, a price and score as
 * floats, an activity flag, coloured tags from CosmetologyStoreListDetailsStoreTagsBean and
 * plain-text appraisal tags. Values are only stored and returned; nothing here converts, validates
 * or formats them.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class CosmetologyStoreListDetailsBean extends BaseBean {
    /**
     * Primitive, so it reads false until set and can never be null.
     */
    private boolean store_is_activity;
    /**
     * A float defaults to 0.0f, so a price that was never set reads the same as a real zero; float
     * also rounds, e.g. 0.1f is held as about 0.100000001.
     */
    private float store_price;
    private String store_image_url;
    private String store_id;
    /**
     * Structured tags, each with a name and colour string, unlike the plain strings in
     * store_appraisal_tags.
     */
    private List<CosmetologyStoreListDetailsStoreTagsBean> store_tags;
    private float store_score;
    private List<String> store_appraisal_tags;
    private String store_name;
    /**
     * Held as a string, so any unit or formatting is whatever the caller supplied.
     */
    private String store_distance;
    private String store_address;

    public boolean isStore_is_activity() {
        return store_is_activity;
    }

    public void setStore_is_activity(boolean store_is_activity) {
        this.store_is_activity = store_is_activity;
    }

    public float getStore_price() {
        return store_price;
    }

    public void setStore_price(float store_price) {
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

    public List<CosmetologyStoreListDetailsStoreTagsBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<CosmetologyStoreListDetailsStoreTagsBean> store_tags) {
        this.store_tags = store_tags;
    }

    public float getStore_score() {
        return store_score;
    }

    public void setStore_score(float store_score) {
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
