/*
 * Holds one service item with its name, a kilometre interval, two flags and the products that
 * belong to it, and is itself an element of ActiveMatchingFristBean's service item list.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActiveMatchingServiceItemListBean extends BaseBean {

    private String service_name;

    /**
     * Stored as text, so a distance calculation needs parsing and a fallback for null.
     */
    private String interval_kilometres;

    /**
     * Both flags here are Strings rather than booleans, and this class defines no value that
     * counts as set, so any check must compare against whatever text the data carries.
     */
    private String is_change_quantity;

    private String is_changed;

    private List<ActiveMatchingProductListBean> product_list;

    public ActiveMatchingServiceItemListBean() {
    }

    /**
     * Parameters follow field order, with the product list last, and that list is stored by
     * reference.
     */
    public ActiveMatchingServiceItemListBean(String service_name, String interval_kilometres, String is_change_quantity, String is_changed, List<ActiveMatchingProductListBean> product_list) {
        this.service_name = service_name;
        this.interval_kilometres = interval_kilometres;
        this.is_change_quantity = is_change_quantity;
        this.is_changed = is_changed;
        this.product_list = product_list;
    }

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

    public List<ActiveMatchingProductListBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ActiveMatchingProductListBean> product_list) {
        this.product_list = product_list;
    }
}
