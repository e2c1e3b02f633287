/*
 * Holds one entry of a favorite-store list: store identity, image, name, score, address, distance,
 * two tag lists, a type string and an itemFlag value. The full constructor fills every field
 * except itemFlag, which stays null until setItemFlag is called. All scalar values are strings and
 * are stored without parsing.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class StoreCollectionBean extends BaseBean {

    /**
     * Not set by the full constructor, so beans built that way start with null here and must have
     * it set separately.
     */
    private String itemFlag;
    private String store_id;
    private String image_url;
    private String store_name;
    private String store_score;
    private String store_address;
    private String store_distance;
    private List<StoreCollectionTagBean> tag_list;
    /**
     * Plain strings, unlike tag_list, which holds StoreCollectionTagBean objects.
     */
    private List<String> appraisal_tags;
    private String store_type;

    public StoreCollectionBean(){
        super();
    }
    /**
     * The argument order differs from StoreBean's constructor: here score comes before address.
     * Both are strings, so code that copies between the two classes must reorder the arguments,
     * and the compiler will not catch a swap. Lists are kept by reference.
     */
    public StoreCollectionBean(String store_id, String image_url, String store_name, String store_score, String store_address, String store_distance, List<StoreCollectionTagBean> tag_list, List<String> appraisal_tags, String store_type){
        this.store_id = store_id;
        this.image_url = image_url;
        this.store_name = store_name;
        this.store_score = store_score;
        this.store_address = store_address;
        this.store_distance = store_distance;
        this.tag_list = tag_list;
        this.appraisal_tags = appraisal_tags;
        this.store_type = store_type;
    }

    public String getItemFlag() {
        return itemFlag;
    }

    public void setItemFlag(String itemFlag) {
        this.itemFlag = itemFlag;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(String store_distance) {
        this.store_distance = store_distance;
    }

    /**
     * Returns the shared list reference, or null if it was never set.
     */
    public List<StoreCollectionTagBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<StoreCollectionTagBean> tag_list) {
        this.tag_list = tag_list;
    }

    public List<String> getAppraisal_tags() {
        return appraisal_tags;
    }

    public void setAppraisal_tags(List<String> appraisal_tags) {
        this.appraisal_tags = appraisal_tags;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }
}
