/*
 * Gathers one store's detail view: identity, phone, score, address, the store_workam and
 * store_workpm strings, a collection marker and a guarantee marker, image URLs, tags, appraisals
 * with their count, service item groups, and store_lat and store_lng. Each scalar is kept as a
 * String and each list is stored and returned by reference, so nested beans such as
 * MaintenanceDetailstore_service_itemBean carry the deeper structure.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceDetailBean extends BaseBean {
    /**
     * String-valued marker rather than a boolean; comparisons must use the exact text, and null
     * means it was never set.
     */
    private String is_collection;
    private String store_id;

    private String store_name;
    private String store_tel;
    /**
     * Unlike store_score in CosmetologyStoreListDetailsBean, which is a float, this is text; parse
     * before comparing, e.g. "4.5" becomes 4.5f via Float.parseFloat.
     */
    private String store_score;
    private String store_address;
    /**
     * store_workam and store_workpm are two separate strings; nothing here checks their format or
     * their order.
     */
    private String store_workam;
    private String store_workpm;
    private String is_join_guaranteed;
    /**
     * A list of strings despite the singular-looking name, matching the getter and setter types.
     */
    private List<String> store_image_url;
    private List<MaintenanceStoreDetailstore_tagsBean> store_tags;

    /**
     * Each element is a MaintenanceDetailstore_appraisalBean; store_appraisal_num is set
     * separately, so its value need not equal this list's size.
     */
    private List<MaintenanceDetailstore_appraisalBean> store_appraisal;


    private List<MaintenanceDetailstore_service_itemBean> store_service_item;
    private String store_appraisal_num;
    /**
     * Both are declared in one statement, each with its own getter and setter; held as strings, so
     * any numeric use needs parsing.
     */
    private String store_lat, store_lng;

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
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

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_workam() {
        return store_workam;
    }

    public void setStore_workam(String store_workam) {
        this.store_workam = store_workam;
    }

    public String getStore_workpm() {
        return store_workpm;
    }

    public void setStore_workpm(String store_workpm) {
        this.store_workpm = store_workpm;
    }

    public String getIs_join_guaranteed() {
        return is_join_guaranteed;
    }

    public void setIs_join_guaranteed(String is_join_guaranteed) {
        this.is_join_guaranteed = is_join_guaranteed;
    }

    public List<String> getStore_image_url() {
        return store_image_url;
    }

    public void setStore_image_url(List<String> store_image_url) {
        this.store_image_url = store_image_url;
    }

    public List<MaintenanceStoreDetailstore_tagsBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<MaintenanceStoreDetailstore_tagsBean> store_tags) {
        this.store_tags = store_tags;
    }

    public List<MaintenanceDetailstore_appraisalBean> getStore_appraisal() {
        return store_appraisal;
    }

    public void setStore_appraisal(List<MaintenanceDetailstore_appraisalBean> store_appraisal) {
        this.store_appraisal = store_appraisal;
    }

    public List<MaintenanceDetailstore_service_itemBean> getStore_service_item() {
        return store_service_item;
    }

    public void setStore_service_item(List<MaintenanceDetailstore_service_itemBean> store_service_item) {
        this.store_service_item = store_service_item;
    }

    public String getStore_appraisal_num() {
        return store_appraisal_num;
    }

    public void setStore_appraisal_num(String store_appraisal_num) {
        this.store_appraisal_num = store_appraisal_num;
    }

    public String getStore_lat() {
        return store_lat;
    }

    public void setStore_lat(String store_lat) {
        this.store_lat = store_lat;
    }

    public String getStore_lng() {
        return store_lng;
    }

    public void setStore_lng(String store_lng) {
        this.store_lng = store_lng;
    }
}
