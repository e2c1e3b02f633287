/*
 * Holds one service under a store's service category as an id and a name, both text and null until
 * their setters run.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 门店某类服务下的一项服务
 */
public class MaintenanceDetailservice_listBean extends BaseBean {
    private String service_id; //服务ID
    private String service_name; //服务名称

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
