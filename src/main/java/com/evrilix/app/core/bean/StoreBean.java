/*
 * Carries one store's display data: identity, image, name, address, score, imported-car flag, two
 * tag lists and distance. Every scalar value, including score and distance, is kept as text, so
 * any numeric reading or formatting happens in the code that uses it. Fields are set either
 * through the full constructor or one by one through setters, and nothing here validates or links
 * them.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 门店讯息列表
 */

public class StoreBean extends BaseBean {
    private String store_id; //门店ID
    private String store_image_url; //门店封面图片
    private String store_name; //门店名称
    private String store_address; //门店地址
    private String store_score; //门店平均评分
    /**
     * Kept as a string rather than a boolean, so it must be compared as text, and any value other
     * than the two listed is stored unchanged.
     */
    private String store_is_importedcar; //是否支持进口车辆 0-不支持; 1-支持
    private List<StoreTagsBean> store_tags; //标签定制数组
    private List<String> store_appraisal_tags; //门店评价标签(评论用)
    /**
     * Distance is text, and no unit conversion or rounding is applied here.
     */
    private String store_distance; //门店距离

    public StoreBean(){
        super();
    }
    /**
     * Arguments are assigned in declaration order. The two lists are stored by reference, not
     * copied, so the caller and this object share them. Null arguments simply leave the matching
     * fields null.
     */
    public StoreBean(String store_id,String store_image_url,String store_name,String store_address,String store_score,String store_is_importedcar,List<StoreTagsBean> store_tags,List<String> store_appraisal_tags,String store_distance){
        this.store_id = store_id;
        this.store_image_url = store_image_url;
        this.store_name = store_name;
        this.store_address = store_address;
        this.store_score = store_score;
        this.store_is_importedcar = store_is_importedcar;
        this.store_tags = store_tags;
        this.store_appraisal_tags = store_appraisal_tags;
        this.store_distance = store_distance;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_image_url() {
        return store_image_url;
    }

    public void setStore_image_url(String store_image_url) {
        this.store_image_url = store_image_url;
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

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public String getStore_is_importedcar() {
        return store_is_importedcar;
    }

    public void setStore_is_importedcar(String store_is_importedcar) {
        this.store_is_importedcar = store_is_importedcar;
    }

    /**
     * Returns the stored list itself, which is null if it was never set. Changing the returned
     * list changes this object's state.
     */
    public List<StoreTagsBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<StoreTagsBean> store_tags) {
        this.store_tags = store_tags;
    }

    public List<String> getStore_appraisal_tags() {
        return store_appraisal_tags;
    }

    public void setStore_appraisal_tags(List<String> store_appraisal_tags) {
        this.store_appraisal_tags = store_appraisal_tags;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(String store_distance) {
        this.store_distance = store_distance;
    }
}
