/*
 * Models one order record as thirteen string fields, from the order number and status through
 * product, store and consumption details to card, voucher, payment and refund values. It can be
 * filled in one call through the full constructor or field by field through setters after the
 * empty constructor; either way, each getter returns exactly what was stored.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class HistoryOrderBean extends BaseBean {
    private String order_sn;
    /**
     * Separate from order_status_flag; the two are set and read independently and nothing here
     * keeps them in step.
     */
    private String order_status;
    private String order_status_flag;
    private String product_name;
    /**
     * A count held as text, e.g. "2"; arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on empty or non-numeric values.
     */
    private String product_count;
    private String store_name;
    private String consumed_date;
    private String process_card;
    private String combo_card;
    private String voucher;
    /**
     * Amounts are strings too, so adding online_pay_amount and refund_amount with + concatenates,
     * e.g. "10" + "5" gives "105"; parse them, for example with BigDecimal, before any sum.
     */
    private String online_pay_amount;
    private String refund_reason;
    private String refund_amount;

    /**
     * Leaves all thirteen fields null for setter-based filling.
     */
    public HistoryOrderBean() {
    }

    /**
     * Argument order must match this parameter list exactly: all are Strings, so swapping two
     * arguments compiles without error and silently stores values in the wrong fields.
     */
    public HistoryOrderBean(String order_sn,//订单编号
                     String order_status,
                     String order_status_flag,//订单状态
                     String product_name,//产品名称
                     String product_count,//数量
                     String store_name,//门店名称
                     String consumed_date,//消费日期
                     String process_card,//工时卡号
                     String combo_card,//套项目卡
                     String voucher,//优惠券
                     String online_pay_amount,//在线支付金额
                     String refund_reason,//退款原因
                     String refund_amount) {
        // Copies references one to one; no defaults replace nulls, and no value is trimmed or
        // checked.
        this.order_sn = order_sn;
        this.order_status = order_status;
        this.order_status_flag = order_status_flag;
        this.product_name = product_name;
        this.product_count = product_count;
        this.store_name = store_name;
        this.consumed_date = consumed_date;
        this.process_card = process_card;
        this.combo_card = combo_card;
        this.voucher = voucher;
        this.online_pay_amount = online_pay_amount;
        this.refund_reason = refund_reason;
        this.refund_amount = refund_amount;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_flag() {
        return order_status_flag;
    }

    public void setOrder_status_flag(String order_status_flag) {
        this.order_status_flag = order_status_flag;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getConsumed_date() {
        return consumed_date;
    }

    public void setConsumed_date(String consumed_date) {
        this.consumed_date = consumed_date;
    }

    public String getProcess_card() {
        return process_card;
    }

    public void setProcess_card(String process_card) {
        this.process_card = process_card;
    }

    public String getCombo_card() {
        return combo_card;
    }

    public void setCombo_card(String combo_card) {
        this.combo_card = combo_card;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getOnline_pay_amount() {
        return online_pay_amount;
    }

    public void setOnline_pay_amount(String online_pay_amount) {
        this.online_pay_amount = online_pay_amount;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }
}
