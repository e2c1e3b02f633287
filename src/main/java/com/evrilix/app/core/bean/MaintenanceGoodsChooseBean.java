/*
 * Carries two separate lists of service items, suggess_service_item_list and service_item_list,
 * with different element types; the two are set and read independently.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceGoodsChooseBean extends BaseBean {
    private List<MaintenanceGoodsChoosesuggess_service_item_listBean> suggess_service_item_list;

    public List<MaintenanceGoodsChoosesuggess_service_item_listBean> getSuggess_service_item_list() {
        return suggess_service_item_list;
    }

    public void setSuggess_service_item_list(List<MaintenanceGoodsChoosesuggess_service_item_listBean> suggess_service_item_list) {
        this.suggess_service_item_list = suggess_service_item_list;
    }

    public List<MaintenanceGoodsChooseservice_item_listBean> getService_item_list() {
        return service_item_list;
    }

    public void setService_item_list(List<MaintenanceGoodsChooseservice_item_listBean> service_item_list) {
        this.service_item_list = service_item_list;
    }

    /**
     * Declared below its accessors, which is legal for fields; it starts null like
     * suggess_service_item_list, so check both before iterating.
     */
    private List<MaintenanceGoodsChooseservice_item_listBean> service_item_list;
}
