/*
 * Wraps product_list, the MaintenanceGoodsChooseChangeproduct_listBean entries; the getter returns
 * the stored list itself, or null if setProduct_list was never called.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceGoodsChooseChangeBean extends BaseBean {
    private List<MaintenanceGoodsChooseChangeproduct_listBean> product_list;

    public List<MaintenanceGoodsChooseChangeproduct_listBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<MaintenanceGoodsChooseChangeproduct_listBean> product_list) {
        this.product_list = product_list;
    }
}
