/*
 * Wraps a list of StoreBean entries with a token string, and adds no logic beyond storing and
 * returning them.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 门店讯息列表
 */

public class StoreListBean extends BaseBean {
    private List<StoreBean> store_list;; //门店列表数组
    private String token;

    public StoreListBean(){
        super();
    }
    /**
     * The list reference is stored directly, so the caller and this bean share one list.
     */
    public StoreListBean(List<StoreBean> store_list,String token){
        this.store_list = store_list;
        this.token = token;
    }

    public List<StoreBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<StoreBean> store_list) {
        this.store_list = store_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
