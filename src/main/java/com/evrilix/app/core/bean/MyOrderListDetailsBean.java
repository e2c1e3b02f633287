/*
 * Holds one order summary row: ids, status, type, names, dates and a count as strings, with the
 * order price as a float. Because only the price is numeric, it is the one field that reads 0.0
 * rather than null before anything sets it, so an unset price and a zero price look the same.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class MyOrderListDetailsBean extends BaseBean {
	private String appointment_time;
	private String serviceItem_name;
	private String order_id;
	/**
	 * A float stores binary approximations, so a price such as 0.1 is not held exactly, and
	 * formatted output shows the approximation unless it rounds to the wanted decimals.
	 */
	private float order_price;
	/**
	 * Status and type are plain strings that callers compare as text.
	 */
	private String order_status;
	
	private String order_type;
	private String store_name;
	/**
	 * This field uses camelCase, unlike the snake_case fields around it, so its accessors are
	 * getStoreId and setStoreId.
	 */
	private String storeId;
	/**
	 * Held separately from appraisal_id; the two are set and read independently, and nothing here
	 * keeps them equal.
	 */
	private String ifraisal_id;
	private String message_state;//消息提醒
	private String order_sn;
	private String create_date;
	/**
	 * The count is held as text, so a value such as "3" must be parsed before any arithmetic.
	 */
	private String order_product_size;//商品数量
	private String appraisal_id;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public float getOrder_price() {
		return order_price;
	}
	public void setOrder_price(float order_price) {
		this.order_price = order_price;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getServiceItem_name() {
		return serviceItem_name;
	}
	public void setServiceItem_name(String serviceItem_name) {
		this.serviceItem_name = serviceItem_name;
	}
	public String getAppointment_time() {
		return appointment_time;
	}
	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}
	public String getOrder_product_size() {
		return order_product_size;
	}
	public void setOrder_product_size(String order_product_size) {
		this.order_product_size = order_product_size;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getMessage_state() {
		return message_state;
	}
	public void setMessage_state(String message_state) {
		this.message_state = message_state;
	}
	public String getIfraisal_id() {
		return ifraisal_id;
	}
	public void setIfraisal_id(String ifraisal_id) {
		this.ifraisal_id = ifraisal_id;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getAppraisal_id() {
		return appraisal_id;
	}
	public void setAppraisal_id(String appraisal_id) {
		this.appraisal_id = appraisal_id;
	}
}
