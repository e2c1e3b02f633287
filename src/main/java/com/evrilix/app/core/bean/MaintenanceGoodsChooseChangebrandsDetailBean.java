/*
 * Describes one goods brand the user may switch to, with its id, its name and whether it is a
 * recommended brand.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 可更换的商品品牌
 */
public class MaintenanceGoodsChooseChangebrandsDetailBean extends BaseBean {
    private String brand_id; //品牌ID
    private String brand_name; //品牌名称
    /**
     * This boolean starts false, so a brand counts as not recommended unless
     * setBrand_is_recommend(true) is called.
     */
    private boolean brand_is_recommend; //是否推荐品牌

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public boolean isBrand_is_recommend() {
        return brand_is_recommend;
    }

    public void setBrand_is_recommend(boolean brand_is_recommend) {
        this.brand_is_recommend = brand_is_recommend;
    }
}
