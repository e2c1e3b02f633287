/*
 * Wraps the store_list of CosmetologyStoreListDetailsBean rows; null until setStore_list is
 * called, and returned by reference.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class CosmetologyStoreListBean extends BaseBean {
    private List<CosmetologyStoreListDetailsBean> store_list;

    public List<CosmetologyStoreListDetailsBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<CosmetologyStoreListDetailsBean> store_list) {
        this.store_list = store_list;
    }
}
