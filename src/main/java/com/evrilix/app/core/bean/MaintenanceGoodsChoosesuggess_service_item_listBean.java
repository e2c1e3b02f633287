/*
 * Holds a single text value, the name of one suggested service, which stays null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 其他服务建议
 */
public class MaintenanceGoodsChoosesuggess_service_item_listBean extends BaseBean {
    private String service_name; //服务名称

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
