/*
 * Holds one goods tag of the confirm-order screen: a name and a colour as text, read and written
 * with no checks.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 确认订单页商品标签
 */
public class OrderTagBean extends BaseBean {
    private String tag; //标签名称
    private String tag_color; //标签颜色

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }
}
