/*
 * Groups services under a parent entry: a parent name and URL plus a service_list of
 * MaintenanceDetailservice_listBean children, used as elements of
 * MaintenanceDetailBean.store_service_item.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceDetailstore_service_itemBean extends BaseBean {
    private String service_parent_url;


    public String getService_parent_url() {
        return service_parent_url;
    }

    public void setService_parent_url(String service_parent_url) {
        this.service_parent_url = service_parent_url;
    }

    /**
     * Declared after the parent URL accessors; field position has no effect on behaviour, and the
     * list is returned by reference, null until set.
     */
    private List<MaintenanceDetailservice_listBean> service_list;
    private String service_parent_name;

    public List<MaintenanceDetailservice_listBean> getService_list() {
        return service_list;
    }

    public void setService_list(List<MaintenanceDetailservice_listBean> service_list) {
        this.service_list = service_list;
    }

    public String getService_parent_name() {
        return service_parent_name;
    }

    public void setService_parent_name(String service_parent_name) {
        this.service_parent_name = service_parent_name;
    }
}
