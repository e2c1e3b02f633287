/*
 * Wraps a single list of store detail beans behind one getter and setter. The list is stored as
 * given, so changes made through the getter show in this bean, and it is null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养门店列表
 *
 */
public class MaintenanceStoreBean extends BaseBean {

    private List<MaintenanceStoreDetailBean> store_list;

    public List<MaintenanceStoreDetailBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<MaintenanceStoreDetailBean> store_list) {
        this.store_list = store_list;
    }
}
