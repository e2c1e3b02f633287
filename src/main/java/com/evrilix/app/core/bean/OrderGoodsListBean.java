/*
 * Carries the content of the confirm-order screen: the store's name, hours and address, the order
 * total, the service name, the order type and the goods items. All are read and written through
 * plain getters and setters with no checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 确认订单页的订单内容(由上一页面填好，经Intent传入)
 */
public class OrderGoodsListBean extends BaseBean {
    private String storename; //门店名称
    private String businesstime; //营业时间
    private String address; //门店地址
    /**
     * The total is text, not a number, so nothing here computes it or checks it against the goods
     * items.
     */
    private String price; //订单总金额，带"￥"
    private String servicename; //服务名称
    /**
     * The type is free text, and no enum or check here limits it to the listed values, so a
     * comparison against them should handle any other string.
     */
    private String orderType; //订单类型 carWashing/maintainance/changeTire/carBeauty/wash_card
    private List<OrderGoodsDetailBean> goods; //商品

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getBusinesstime() {
        return businesstime;
    }

    public void setBusinesstime(String businesstime) {
        this.businesstime = businesstime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<OrderGoodsDetailBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsDetailBean> goods) {
        this.goods = goods;
    }
}
