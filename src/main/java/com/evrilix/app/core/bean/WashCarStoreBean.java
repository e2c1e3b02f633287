/*
 * Describes one store in a store list: id, price, tags, score, name, distance, address, head
 * image, order count and two flags. Score, distance, price and order count are all strings, so
 * ordering stores by them needs parsing first; as text, a distance of "9.5" sorts after "10.5"
 * because '9' compares greater than '1'.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class WashCarStoreBean extends BaseBean {

	private String store_id;
	private String carwash_price;
	/**
	 * Stored and returned by reference; null until the setter runs.
	 */
	private List<String> store_tags;

	/**
	 * Unlike the float score in WashCarDetailBean, this score is text.
	 */
	private String store_score;
	private String store_name;
	private String store_distance;
	private String store_address;
	private String store_image_url;// 商家头图
	/**
	 * Both flags default to false when unset, so a store whose setters were never called reads as
	 * not supporting cards and not in an activity.
	 */
	private boolean use_washcard;// 是否支持使用洗车卡
	private boolean store_inActivity;
	private String store_orders;// 成交量

	public WashCarStoreBean() {
	}

	/**
	 * The accessors are not in field order; each still reads or writes only its own field.
	 */
	public String getStore_orders() {
		return store_orders;
	}


	public void setStore_orders(String store_orders) {
		this.store_orders = store_orders;
	}

	public boolean isStore_inActivity() {
		return store_inActivity;
	}

	public void setStore_inActivity(boolean store_inActivity) {
		this.store_inActivity = store_inActivity;
	}

	public String getStore_image_url() {
		return store_image_url;
	}

	public void setStore_image_url(String store_image_url) {
		this.store_image_url = store_image_url;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getCarwash_price() {
		return carwash_price;
	}

	public void setCarwash_price(String carwash_price) {
		this.carwash_price = carwash_price;
	}

	public List<String> getStore_tags() {
		return store_tags;
	}

	public void setStore_tags(List<String> store_tags) {
		this.store_tags = store_tags;
	}

	public String getStore_score() {
		return store_score;
	}

	public void setStore_score(String store_score) {
		this.store_score = store_score;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_distance() {
		return store_distance;
	}

	public void setStore_distance(String store_distance) {
		this.store_distance = store_distance;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public boolean isUse_washcard() {
		return use_washcard;
	}

	public void setUse_washcard(boolean use_washcard) {
		this.use_washcard = use_washcard;
	}

}
