/*
 * Describes one store with text fields for id, name, address, image, score, orders, price and
 * distance, plus two tag lists of different shapes. Plain getters and setters read and replace
 * each field, and no value is parsed. Sorting these strings therefore compares text rather than
 * numbers: as text "10" sorts before "9", so distance or score ordering needs parsing first.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActiveStoreListBean extends BaseBean {

    private String store_id;

    private String store_name;

    private String store_address;

    private String store_image;

    private String store_score;

    private String store_orders;

    private String store_price;

    /**
     * Plain strings, unlike store_tags below, which holds StoreTagsBean objects; the two lists are
     * set and read independently.
     */
    private List<String> store_appraisals_tags;

    private List<StoreTagsBean> store_tags;

    /**
     * Declared last, and also passed last to the constructor, after both tag lists.
     */
    private String store_distance;

    /**
     * Leaves all fields null, including both lists.
     */
    public ActiveStoreListBean() {
    }

    /**
     * Takes ten parameters in field order: seven Strings, the string tag list, the StoreTagsBean
     * list, then distance. Swapping two adjacent Strings still compiles.
     */
    public ActiveStoreListBean(String store_id, String store_name, String store_address, String store_image, String store_score, String store_orders, String store_price, List<String> store_appraisals_tags, List<StoreTagsBean> store_tags, String store_distance) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.store_address = store_address;
        this.store_image = store_image;
        this.store_score = store_score;
        this.store_orders = store_orders;
        this.store_price = store_price;
        this.store_appraisals_tags = store_appraisals_tags;
        this.store_tags = store_tags;
        this.store_distance = store_distance;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public String getStore_orders() {
        return store_orders;
    }

    public void setStore_orders(String store_orders) {
        this.store_orders = store_orders;
    }

    public String getStore_price() {
        return store_price;
    }

    public void setStore_price(String store_price) {
        this.store_price = store_price;
    }

    public List<String> getStore_appraisals_tags() {
        return store_appraisals_tags;
    }

    public void setStore_appraisals_tags(List<String> store_appraisals_tags) {
        this.store_appraisals_tags = store_appraisals_tags;
    }

    public List<StoreTagsBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<StoreTagsBean> store_tags) {
        this.store_tags = store_tags;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(String store_distance) {
        this.store_distance = store_distance;
    }
}
