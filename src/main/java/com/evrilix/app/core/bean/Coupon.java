/*
 * Holds one coupon of a list as text values: its id, a display name and the amount, which must be
 * parsed before it is used in any sum.
 */
package com.evrilix.app.core.bean;

/**
 * A coupon of the coupon lists: id, name and amount.
 */
public class Coupon {
	private String coupon_name;
	private String amount;
	private String coupon_id;

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
}
