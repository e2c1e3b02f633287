/*
 * Carries one goods item for the confirm-order screen: its id, name, unit price, quantity, picture
 * and tags, through plain getters and setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * 确认订单页的一件商品(由上一页面填好，经Intent传入)
 */
public class OrderGoodsDetailBean extends BaseBean {
    private String goodsId; //商品ID
    private String goodsname; //商品名称
    /**
     * Price and quantity are both text, so any total built from them needs both parsed, and a null
     * or non-numeric value must be handled before that.
     */
    private String goodsprice; //单价(含服务费)
    private String goodsnum; //数量
    private String imageurl; //商品图片
    private List<OrderTagBean> tags; //商品标签

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * Returns the stored tag list itself, which is null until set.
     */
    public List<OrderTagBean> getTags() {
        return tags;
    }

    public void setTags(List<OrderTagBean> tags) {
        this.tags = tags;
    }
}
