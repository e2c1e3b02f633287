/*
 * Holds one goods line of an order's details: its name, picture, quantity and tag list, each read
 * and written through a plain getter and setter with no checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 订单详情中的商品
 */
public class MyOrderDetailsProductBean extends BaseBean {
    private String product_name; //商品名称
    private String product_image; //商品图片
    /**
     * Quantity is kept as text, so anything that counts with it must parse it first and cope with
     * null or a non-number.
     */
    private String product_quantity; //数量
    private List<MyOrderDetailsProductTagBean> product_tag_list; //商品标签

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean; it
     * is null until set.
     */
    public List<MyOrderDetailsProductTagBean> getProduct_tag_list() {
        return product_tag_list;
    }

    public void setProduct_tag_list(List<MyOrderDetailsProductTagBean> product_tag_list) {
        this.product_tag_list = product_tag_list;
    }
}
