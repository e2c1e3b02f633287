/*
 * Wraps a list of ActiveStoreListBean stores with a token string.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActiveStoreListFristBean  extends BaseBean {

    private List<ActiveStoreListBean>  store_list;

    private String token;

    public ActiveStoreListFristBean() {
    }

    public ActiveStoreListFristBean(List<ActiveStoreListBean> store_list, String token) {
        this.store_list = store_list;
        this.token = token;
    }

    public List<ActiveStoreListBean> getStore_list() {
        return store_list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the list may be null and later
     * edits to it are visible through getStore_list.
     */
    public void setStore_list(List<ActiveStoreListBean> store_list) {
        this.store_list = store_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
