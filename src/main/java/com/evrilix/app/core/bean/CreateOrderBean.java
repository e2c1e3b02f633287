/*
 * Carries only the id of the order just created, as text, and it stays null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 下单结果
 */
public class CreateOrderBean extends BaseBean {
    private String order_id; //订单ID

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
