/*
 * Gathers everything an order confirmation shows and sends: the product with its count and price,
 * the store with its address, phone, coordinates and picture, and the chosen appointment time.
 * Every value is a string, including the count, the price and the coordinates, so callers must
 * parse them before any sum or map work. Because it is Serializable and all its fields are String,
 * the whole object can be written out and read back as one unit.
 */
package com.evrilix.app.core.bean;

import java.io.Serializable;

/**
 * The order being confirmed and paid: one product with its count and price, the store it is served
 * at and the appointment time. Travels between screens as an Intent extra.
 */
public class ConfirmOrder implements Serializable {
	/**
	 * This value is fixed so that an object written by this class reads back into the same class
	 * after compatible field additions. Changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The count is text, such as "2". A line total needs the parsed count times the parsed
	 * product_price, so "2" and "35.00" give 70.00.
	 */
	private String product_count;
	private String store_id;
	private String product_price;
	private String product_id;
	private String product_logo;
	private String product_name;
	private String store_name;
	private String product_category_id;
	private String store_address;
	private String store_tel;
	private String appointment_time;
	/**
	 * Latitude and longitude are both text and belong together as a pair. A map needs them parsed
	 * to numbers, and a null or empty value makes that parse throw.
	 */
	private String store_lat;
	private String store_lng;
	private String store_image;

	public String getProduct_count() {
		return product_count;
	}

	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_logo() {
		return product_logo;
	}

	public void setProduct_logo(String product_logo) {
		this.product_logo = product_logo;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getProduct_category_id() {
		return product_category_id;
	}

	public void setProduct_category_id(String product_category_id) {
		this.product_category_id = product_category_id;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getStore_lat() {
		return store_lat;
	}

	public void setStore_lat(String store_lat) {
		this.store_lat = store_lat;
	}

	public String getStore_lng() {
		return store_lng;
	}

	public void setStore_lng(String store_lng) {
		this.store_lng = store_lng;
	}

	public String getStore_image() {
		return store_image;
	}

	public void setStore_image(String store_image) {
		this.store_image = store_image;
	}
}
