/*
 * Wraps a list of HistoryOrderBean rows together with a token.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

/**
 * //保养//精品 //获取一级订单列表
 */
public class HistoryOrderFristBean extends BaseBean {
    private List<HistoryOrderBean> order_list;

    public HistoryOrderFristBean() {
    }

    /**
     * Assigns token even though its field is declared further down; Java instance fields exist
     * before any constructor body runs, so declaration order does not matter here.
     */
    public HistoryOrderFristBean(List<HistoryOrderBean> order_list, String token) {
        this.order_list = order_list;
        this.token = token;
    }

    public List<HistoryOrderBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<HistoryOrderBean> order_list) {
        this.order_list = order_list;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
