/*
 * Holds the full detail record for one store: identity, images, address, opening hours, guarantee
 * and favorite flags, coordinates, phone, score, review count, a token, and nested lists of tags,
 * reviews and service groups. Each review is a StoreDetailsStoreAppraisalTagBean, and each service
 * group is a StoreDetailsStoreServiceItemBean that holds its own service list, so the data forms a
 * tree three levels deep. Every scalar, including coordinates, score and review count, is a string
 * stored without parsing or checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class StoreDetailsBean extends BaseBean {
    private String store_id; //门店ID
    private String store_name; //门店名称
    /**
     * Unlike StoreBean's single image string, this field is a list, so code moving data between
     * the two types cannot assign it directly.
     */
    private List<String> store_image_url; //门店图集 数组
    private String store_address; //门店位置
    /**
     * Morning and afternoon hours are separate strings, and nothing here checks their format or
     * order.
     */
    private String store_workam; //营业时间:上午
    private String store_workpm; //营业时间:下午
    private String is_join_guaranteed; //是否支持0-不支持;1-支持
    private List<StoreDetailsStoreTagBean> store_tags; //标签定制 数组
    /**
     * Each element is a full review record with content, date, member details and tag strings.
     */
    private List<StoreDetailsStoreAppraisalTagBean> store_appraisal; //评论列表
    /**
     * Longitude and latitude stay text, so they must be parsed before any map or distance math. A
     * blank or malformed value is not caught here.
     */
    private String store_lng; //经度坐标
    private String store_lat; //纬度坐标
    private List<StoreDetailsStoreServiceItemBean> store_service_item; //店铺提供服务列表
    private String is_collection; //是否收藏
    private String store_tel; //电话
    private String store_score; //星级评分
    private String token; //用户token
    /**
     * The review count is stored apart from store_appraisal, so its value need not equal that
     * list's size.
     */
    private String store_appraisal_num; //门店评价数量

    public StoreDetailsBean(){
        super();
    }
    /**
     * Seventeen arguments are assigned in declaration order, thirteen of them strings. The
     * compiler cannot tell same-typed strings apart, so passing two of them in swapped positions
     * compiles silently. All four lists are stored by reference.
     */
    public StoreDetailsBean(String store_id,String store_name,List<String> store_image_url,String store_address,String store_workam,String store_workpm,String is_join_guaranteed,List<StoreDetailsStoreTagBean> store_tags,List<StoreDetailsStoreAppraisalTagBean> store_appraisal,String store_lng,String store_lat,List<StoreDetailsStoreServiceItemBean> store_service_item,String is_collection,String store_tel,String store_score,String token,String store_appraisal_num){
        this.store_id = store_id;
        this.store_name = store_name;
        this.store_image_url = store_image_url;
        this.store_address = store_address;
        this.store_workam = store_workam;
        this.store_workpm = store_workpm;
        this.is_join_guaranteed = is_join_guaranteed;
        this.store_tags = store_tags;
        this.store_appraisal = store_appraisal;
        this.store_lng = store_lng;
        this.store_lat = store_lat;
        this.store_service_item = store_service_item;
        this.is_collection = is_collection;
        this.store_tel = store_tel;
        this.store_score = store_score;
        this.token = token;
        this.store_appraisal_num = store_appraisal_num;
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

    public List<String> getStore_image_url() {
        return store_image_url;
    }

    public void setStore_image_url(List<String> store_image_url) {
        this.store_image_url = store_image_url;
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

    public List<StoreDetailsStoreTagBean> getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(List<StoreDetailsStoreTagBean> store_tags) {
        this.store_tags = store_tags;
    }

    public List<StoreDetailsStoreAppraisalTagBean> getStore_appraisal() {
        return store_appraisal;
    }

    public void setStore_appraisal(List<StoreDetailsStoreAppraisalTagBean> store_appraisal) {
        this.store_appraisal = store_appraisal;
    }

    public String getStore_lng() {
        return store_lng;
    }

    public void setStore_lng(String store_lng) {
        this.store_lng = store_lng;
    }

    public String getStore_lat() {
        return store_lat;
    }

    public void setStore_lat(String store_lat) {
        this.store_lat = store_lat;
    }

    /**
     * Returns the nested service groups. Each element carries its own service_list, so edits
     * through this reference reach the stored tree.
     */
    public List<StoreDetailsStoreServiceItemBean> getStore_service_item() {
        return store_service_item;
    }

    public void setStore_service_item(List<StoreDetailsStoreServiceItemBean> store_service_item) {
        this.store_service_item = store_service_item;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStore_appraisal_num() {
        return store_appraisal_num;
    }

    public void setStore_appraisal_num(String store_appraisal_num) {
        this.store_appraisal_num = store_appraisal_num;
    }
}
