/*
 * Wraps a single list of service detail beans behind one getter and setter. The list is kept as
 * given and is null until set, so callers must handle the null case as well as an empty list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养服务列表
 *
 */
public class MaintenanceServiceBean extends BaseBean {

    private List<MaintenanceServiceDetailBean> service_item_list;

    public List<MaintenanceServiceDetailBean> getService_item_list() {
        return service_item_list;
    }

    public void setService_item_list(List<MaintenanceServiceDetailBean> service_item_list) {
        this.service_item_list = service_item_list;
    }
}
