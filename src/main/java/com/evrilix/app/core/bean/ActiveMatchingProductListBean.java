/*
 * Describes one product under a service item: its category, name, id, image, two prices,
 * attribute, state and quantity, all kept as text, plus a list of ProductListTagBean tags. It sits
 * at the bottom of the chain from ActiveMatchingFristBean through
 * ActiveMatchingServiceItemListBean to products. No field is checked or converted, so any
 * arithmetic on prices or quantity must parse the strings and decide how to treat null or
 * malformed values.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class ActiveMatchingProductListBean extends BaseBean {

    /**
     * Spelled with a camelCase prefix, unlike the other snake_case fields, and its accessors keep
     * that spelling as getProductCategory_id and setProductCategory_id.
     */
    private String productCategory_id;

    private String product_name;

    private String product_id;

    private String product_image;

    /**
     * Held separately from product_service_price; this class never combines the two.
     */
    private String product_price;

    private String product_service_price;

    private String product_attribute;

    private String product_state;

    private String product_quantity;

    /**
     * The list reference is stored and returned as given, so it may be null and any changes
     * through it are shared.
     */
    private List<ProductListTagBean> commodity_tags;

    public ActiveMatchingProductListBean() {
    }

    /**
     * Takes nine String values in field order, category id first and quantity ninth, then the tag
     * list. A swapped pair of strings compiles without error and puts the values in the wrong
     * fields.
     */
    public ActiveMatchingProductListBean(String productCategory_id, String product_name, String product_id, String product_image, String product_price, String product_service_price, String product_attribute, String product_state, String product_quantity, List<ProductListTagBean> commodity_tags) {
        this.productCategory_id = productCategory_id;
        this.product_name = product_name;
        this.product_id = product_id;
        this.product_image = product_image;
        this.product_price = product_price;
        this.product_service_price = product_service_price;
        this.product_attribute = product_attribute;
        this.product_state = product_state;
        this.product_quantity = product_quantity;
        this.commodity_tags = commodity_tags;
    }

    public String getProductCategory_id() {
        return productCategory_id;
    }

    public void setProductCategory_id(String productCategory_id) {
        this.productCategory_id = productCategory_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_service_price() {
        return product_service_price;
    }

    public void setProduct_service_price(String product_service_price) {
        this.product_service_price = product_service_price;
    }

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

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public List<ProductListTagBean> getCommodity_tags() {
        return commodity_tags;
    }

    public void setCommodity_tags(List<ProductListTagBean> commodity_tags) {
        this.commodity_tags = commodity_tags;
    }
}
