/*
 * Holds one recommended store as six strings: id, images, name, score, appraisal count and
 * collection count. It can be created empty and filled through setters, or filled in one call by
 * the six-argument constructor. Score and both counts are text, so ranking or summing them needs
 * parsing first.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 推荐门店
 *
 */
public class RecommendStoreBean extends BaseBean {
    private String store_id;
    /**
     * Held as a single string; this bean does not split it into several values.
     */
    private String store_images;
    private String store_name;
    private String store_score;
    private String store_appraise_num;
    private String store_collect_num;

    /**
     * This constructor leaves all six fields null so they can be filled through the setters.
     */
    public RecommendStoreBean() {
    }

    /**
     * All six parameters are Strings, so the compiler cannot catch two swapped arguments; the
     * order is id, images, name, score, appraise count, then collect count.
     */
    public RecommendStoreBean(String store_id, String store_images, String store_name,
                              String store_score, String store_appraise_num,
                              String store_collect_num) {
        this.store_id = store_id;
        this.store_images = store_images;
        this.store_name = store_name;
        this.store_score = store_score;
        this.store_appraise_num = store_appraise_num;
        this.store_collect_num = store_collect_num;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_images() {
        return store_images;
    }

    public void setStore_images(String store_images) {
        this.store_images = store_images;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public String getStore_appraise_num() {
        return store_appraise_num;
    }

    public void setStore_appraise_num(String store_appraise_num) {
        this.store_appraise_num = store_appraise_num;
    }

    public String getStore_collect_num() {
        return store_collect_num;
    }

    public void setStore_collect_num(String store_collect_num) {
        this.store_collect_num = store_collect_num;
    }
}
