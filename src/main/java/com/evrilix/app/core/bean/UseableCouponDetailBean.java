/*
 * Holds one usable coupon: its id, name, end time and cut amount, all as text, with plain getters
 * and setters.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

/**
 * 可用优惠券
 */
public class UseableCouponDetailBean extends BaseBean {
    private String coupon_id; //优惠券ID，"0"为不使用优惠券
    private String coupon_name; //名称
    private String coupon_endTime; //到期时间
    /**
     * The cut amount and end time are text, and nothing here parses them or checks that the coupon
     * is still in date.
     */
    private String coupon_cut_price; //抵扣金额

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_endTime() {
        return coupon_endTime;
    }

    public void setCoupon_endTime(String coupon_endTime) {
        this.coupon_endTime = coupon_endTime;
    }

    public String getCoupon_cut_price() {
        return coupon_cut_price;
    }

    public void setCoupon_cut_price(String coupon_cut_price) {
        this.coupon_cut_price = coupon_cut_price;
    }
}
