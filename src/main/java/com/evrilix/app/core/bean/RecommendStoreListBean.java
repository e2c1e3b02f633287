/*
 * Holds a list of recommended-store entries together with a token string, as a plain data holder
 * with no logic.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 优质商家讯息列表
 */

public class RecommendStoreListBean extends BaseBean {
    private List<RecommendStoreBean> store_list;; //优质商家数组
    private String token;

    public RecommendStoreListBean(){
        super();
    }
    /**
     * Stores both references as given, so later changes to the caller's list show through
     * getStore_list. Java still runs the parent's no-argument constructor implicitly.
     */
    public RecommendStoreListBean(List<RecommendStoreBean> store_list,String token){
        this.store_list = store_list;
        this.token = token;
    }

    public List<RecommendStoreBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<RecommendStoreBean> store_list) {
        this.store_list = store_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
