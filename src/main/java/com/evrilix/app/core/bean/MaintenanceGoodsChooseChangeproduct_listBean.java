/*
 * Wraps one list of product item beans behind a single getter and setter. The setter stores the
 * list it is given and the getter returns that same list, so a caller that changes the list also
 * changes this bean's contents.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 更换的商品
 *
 */
public class MaintenanceGoodsChooseChangeproduct_listBean extends BaseBean {
    /**
     * Stays null until the setter runs, because nothing here creates an empty list; check for null
     * before iterating.
     */
    private List<MaintenanceGoodsChooseproduct_listBean>product_list_map;

    public List<MaintenanceGoodsChooseproduct_listBean> getProduct_list_map() {
        return product_list_map;
    }

    public void setProduct_list_map(List<MaintenanceGoodsChooseproduct_listBean> product_list_map) {
        this.product_list_map = product_list_map;
    }
}
