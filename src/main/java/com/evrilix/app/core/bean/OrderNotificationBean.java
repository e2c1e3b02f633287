/*
 * Carries one order message: its id, text, time, read state, order status and the order it refers
 * to, with plain getters and setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 订单消息
 */
public class OrderNotificationBean extends BaseBean {
    private String id; //消息ID
    private String content; //内容
    private String createDate; //时间
    /**
     * The read state is a string, not a boolean, so it must be compared as text; null or any other
     * value matches neither stated value.
     */
    private String messageState; //"0"-未读 "1"-已读
    private String orderStatus; //订单状态 unconsumed/consumed/refunded
    /**
     * Links the message to an order by id only; no order data is held here.
     */
    private String order_id; //订单ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
