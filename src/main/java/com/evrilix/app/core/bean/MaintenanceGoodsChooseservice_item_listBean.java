/*
 * Holds one service item: string flags, a name, an interval, a selection flag and the list of
 * product beans under that service. is_selected is the only field with a non-default starting
 * value, so a newly built item counts as selected until setIs_selected(false) is called.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养服务列表
 *
 */
public class MaintenanceGoodsChooseservice_item_listBean extends BaseBean {
    /**
     * This is a String, not a boolean, so callers compare its text; no parsing or default is
     * applied here, and is_changed works the same way.
     */
    private String is_change_quantity;

    public String getIs_change_quantity() {
        return is_change_quantity;
    }

    public void setIs_change_quantity(String is_change_quantity) {
        this.is_change_quantity = is_change_quantity;
    }

    public String getIs_changed() {
        return is_changed;
    }

    public void setIs_changed(String is_changed) {
        this.is_changed = is_changed;
    }

    private String is_changed;
    private String service_name;
    private String interval_kilometres;
    /**
     * Starts true, so if nothing ever sets it the item stays selected rather than unselected.
     */
    private boolean is_selected = true;

    private List<MaintenanceGoodsChooseproduct_listBean> product_list;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getInterval_kilometres() {
        return interval_kilometres;
    }

    public void setInterval_kilometres(String interval_kilometres) {
        this.interval_kilometres = interval_kilometres;
    }

    public List<MaintenanceGoodsChooseproduct_listBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<MaintenanceGoodsChooseproduct_listBean> product_list) {
        this.product_list = product_list;
    }

    /**
     * Follows the boolean getter pattern of "is" plus the field name, which gives the name
     * isIs_selected.
     */
    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
