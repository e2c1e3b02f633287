/*
 * Holds a service category name with its services as one string, unlike
 * StoreDetailsStoreServiceItemBean, which keeps them as a list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * Declares no constructor, so only the implicit no-argument one exists.
 */
public class StoreServiceItemBean extends BaseBean {
    private String service_list;
    private String service_parent_name;

    public String getService_list() {
        return service_list;
    }

    public void setService_list(String service_list) {
        this.service_list = service_list;
    }

    public String getService_parent_name() {
        return service_parent_name;
    }

    public void setService_parent_name(String service_parent_name) {
        this.service_parent_name = service_parent_name;
    }
}
