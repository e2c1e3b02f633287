/*
 * Holds a brands list alongside an int currentPosition that starts at 0.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MaintenanceGoodsChooseChangebrandsBean extends BaseBean {
    private List<MaintenanceGoodsChooseChangebrandsDetailBean> brands;

    /**
     * Explicit 0, the same as the int default; the setter accepts any value, including negatives
     * or values past brands.size(), so callers must bound it before using it as an index.
     */
    private int currentPosition = 0;


    public List<MaintenanceGoodsChooseChangebrandsDetailBean> getBrands() {
        return brands;
    }

    public void setBrands(List<MaintenanceGoodsChooseChangebrandsDetailBean> brands) {
        this.brands = brands;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
