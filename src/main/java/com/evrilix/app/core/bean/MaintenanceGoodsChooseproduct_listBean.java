/*
 * Holds one product item as a set of string fields plus a list of tag beans, with one getter and
 * setter per field and no logic between them. Price, service price and quantity are kept as
 * strings, so any arithmetic on them needs the caller to parse them, and an empty or non-numeric
 * value fails there rather than here. The same type is the element of the product lists in the
 * change-product bean and the service item bean, so a field added here appears in both.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 保养商品商品列表的item
 *
 */
public class MaintenanceGoodsChooseproduct_listBean extends BaseBean {
    private String product_id;
    private String productCategory_id;
    /**
     * Price and service price are separate strings; nothing here adds them together or checks one
     * against the other.
     */
    private String product_price;
    private String product_name;
    /**
     * Quantity is text, so a value such as "2" must be parsed before it can be incremented or
     * compared.
     */
    private String product_quantity;
    private String product_image;
    private String product_service_price;
    private String product_attribute;

    public String getProduct_attribute() {
        return product_attribute;
    }

    public void setProduct_attribute(String product_attribute) {
        this.product_attribute = product_attribute;
    }

    public String getProduct_state() {
        return product_state;
    }

    public void setProduct_state(String product_state) {
        this.product_state = product_state;
    }

    /**
     * It is declared between accessors rather than with the other fields, which has no effect on
     * behaviour; like every field here it reads null until set.
     */
    private String product_state;
    /**
     * Stored as given and null until set; the element type's contents are not shown here.
     */
    private List<MaintenanceGoodsChoosecommodity_tagsBean> commodity_tags;


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductCategory_id() {
        return productCategory_id;
    }

    public void setProductCategory_id(String productCategory_id) {
        this.productCategory_id = productCategory_id;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_service_price() {
        return product_service_price;
    }

    public void setProduct_service_price(String product_service_price) {
        this.product_service_price = product_service_price;
    }

    public List<MaintenanceGoodsChoosecommodity_tagsBean> getCommodity_tags() {
        return commodity_tags;
    }

    public void setCommodity_tags(List<MaintenanceGoodsChoosecommodity_tagsBean> commodity_tags) {
        this.commodity_tags = commodity_tags;
    }

    /**
     * Added after the other members with its own accessor pair, and it follows the same null
     * default.
     */
    private String product_solar_film;

    public String getProduct_solar_film() {
        return product_solar_film;
    }

    public void setProduct_solar_film(String product_solar_film) {
        this.product_solar_film = product_solar_film;
    }
}
