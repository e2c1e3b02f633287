/*
 * Holds one order's full detail as flat fields: identifiers and status, times, store name and
 * coordinates, prices, a memo, coupon, card and refund data, plus a list of product beans and a
 * token. Every value except the product list is a String with no default, no parsing and no check
 * between fields, so an order without a coupon or refund simply leaves those fields null. Callers
 * that need numbers, dates or coordinates must convert the text themselves.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MyOrderDetailsBean extends BaseBean {
	/**
	 * The order serial is held as a string and is neither typed nor validated here.
	 */
	private String order_sn;
	private String order_codes;//码单号
	/**
	 * Status and type are free text with no enumeration limiting them, so every value a caller
	 * branches on has to be matched as a string.
	 */
	private String order_status;
	private String order_type;
	/**
	 * This value is kept as an opaque string; the bean neither builds nor checks it.
	 */
	private String order_wechat_url;
	private String order_service_name;//服务项目
	private String order_store_id;//门店id
	/**
	 * The token travels with the detail data and is stored and returned unchanged.
	 */
	private String token;
	
	/**
	 * Null until set; the list is held by reference, so edits made through the getter alter this
	 * bean.
	 */
	private List<MyOrderDetailsProductBean> order_product_list;
	/**
	 * Creation, consumption and appointment times are strings with no fixed format enforced, so
	 * parsing or comparing them depends on the text the caller supplies.
	 */
	private String order_create_time;
	private String order_consumption_time;
	private String order_appointment_time;
	private String order_store_name;
	/**
	 * Latitude and longitude are strings, so any map or distance calculation must parse both, and
	 * a null in either leaves no usable location.
	 */
	private String order_store_lat;
	private String order_store_lng;
	
	/**
	 * Total price and price are separate strings; nothing here derives one from the other or
	 * checks their difference against the coupon price.
	 */
	private String order_total_price;
	private String order_price;
	private String order_memo;
	
	/**
	 * The three coupon fields form one group, but no code ties them together, so each can be null
	 * or set independently.
	 */
	private String order_coupon_name;
	private String order_coupon_price;//券的价格
	private String order_coupon_des;//券的金额不足多少元，使用后剩余多少余额
	
	/**
	 * Card name and validity are set separately and never cross-checked; the validity is plain
	 * text, not a date.
	 */
	private String order_card_name;//卡折名字
	private String order_card_validity;//卡折有效期
	
	/**
	 * Refund price, apply time, reason, reply and card form one group, but each is set on its own
	 * and may be null while the others are filled.
	 */
	private String order_refund_price;
	private String order_refund_apply_time;
	private String order_refund_reason;
	private String order_refund_reply;
	private String order_refund_card;
	
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_codes() {
		return order_codes;
	}
	public void setOrder_codes(String order_codes) {
		this.order_codes = order_codes;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_wechat_url() {
		return order_wechat_url;
	}
	public void setOrder_wechat_url(String order_wechat_url) {
		this.order_wechat_url = order_wechat_url;
	}
	public List<MyOrderDetailsProductBean> getOrder_product_list() {
		return order_product_list;
	}
	public void setOrder_product_list(
			List<MyOrderDetailsProductBean> order_product_list) {
		this.order_product_list = order_product_list;
	}
	public String getOrder_create_time() {
		return order_create_time;
	}
	public void setOrder_create_time(String order_create_time) {
		this.order_create_time = order_create_time;
	}
	public String getOrder_consumption_time() {
		return order_consumption_time;
	}
	public void setOrder_consumption_time(String order_consumption_time) {
		this.order_consumption_time = order_consumption_time;
	}
	public String getOrder_appointment_time() {
		return order_appointment_time;
	}
	public void setOrder_appointment_time(String order_appointment_time) {
		this.order_appointment_time = order_appointment_time;
	}
	public String getOrder_store_name() {
		return order_store_name;
	}
	public void setOrder_store_name(String order_store_name) {
		this.order_store_name = order_store_name;
	}
	public String getOrder_store_lat() {
		return order_store_lat;
	}
	public void setOrder_store_lat(String order_store_lat) {
		this.order_store_lat = order_store_lat;
	}
	public String getOrder_store_lng() {
		return order_store_lng;
	}
	public void setOrder_store_lng(String order_store_lng) {
		this.order_store_lng = order_store_lng;
	}
	public String getOrder_total_price() {
		return order_total_price;
	}
	public void setOrder_total_price(String order_total_price) {
		this.order_total_price = order_total_price;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getOrder_memo() {
		return order_memo;
	}
	public void setOrder_memo(String order_memo) {
		this.order_memo = order_memo;
	}
	public String getOrder_coupon_name() {
		return order_coupon_name;
	}
	public void setOrder_coupon_name(String order_coupon_name) {
		this.order_coupon_name = order_coupon_name;
	}
	public String getOrder_coupon_price() {
		return order_coupon_price;
	}
	public void setOrder_coupon_price(String order_coupon_price) {
		this.order_coupon_price = order_coupon_price;
	}
	public String getOrder_coupon_des() {
		return order_coupon_des;
	}
	public void setOrder_coupon_des(String order_coupon_des) {
		this.order_coupon_des = order_coupon_des;
	}
	public String getOrder_card_name() {
		return order_card_name;
	}
	public void setOrder_card_name(String order_card_name) {
		this.order_card_name = order_card_name;
	}
	public String getOrder_card_validity() {
		return order_card_validity;
	}
	public void setOrder_card_validity(String order_card_validity) {
		this.order_card_validity = order_card_validity;
	}
	public String getOrder_refund_price() {
		return order_refund_price;
	}
	public void setOrder_refund_price(String order_refund_price) {
		this.order_refund_price = order_refund_price;
	}
	public String getOrder_refund_apply_time() {
		return order_refund_apply_time;
	}
	public void setOrder_refund_apply_time(String order_refund_apply_time) {
		this.order_refund_apply_time = order_refund_apply_time;
	}
	public String getOrder_refund_reason() {
		return order_refund_reason;
	}
	public void setOrder_refund_reason(String order_refund_reason) {
		this.order_refund_reason = order_refund_reason;
	}
	public String getOrder_refund_reply() {
		return order_refund_reply;
	}
	public void setOrder_refund_reply(String order_refund_reply) {
		this.order_refund_reply = order_refund_reply;
	}
	public String getOrder_refund_card() {
		return order_refund_card;
	}
	public void setOrder_refund_card(String order_refund_card) {
		this.order_refund_card = order_refund_card;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOrder_store_id() {
		return order_store_id;
	}
	public void setOrder_store_id(String order_store_id) {
		this.order_store_id = order_store_id;
	}
	public String getOrder_service_name() {
		return order_service_name;
	}
	public void setOrder_service_name(String order_service_name) {
		this.order_service_name = order_service_name;
	}
}
