/*
 * Carries one store with its goods and car details (brand, series, model, type and type id) so it
 * can be passed between screens as a serialized Intent extra. Every field but the version id and
 * the goods list is text. Each accessor reads or writes one field with no checks.
 */
package com.evrilix.app.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store of the cart or an order with its goods and the car they are for. Travels between screens
 * as an Intent extra.
 */
public class StoreModel implements Serializable {
	/**
	 * A fixed version id keeps an object serialized under this value readable after compatible
	 * class changes; changing the value makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so a fresh model can be looped over or added to at once, though the
	 * setter can still put null here. Serializing the model also writes this list's elements, so
	 * each element must itself be serializable or writing throws.
	 */
	private List<GoodsModel> goods_list = new ArrayList<GoodsModel>();
	private String store_id;
	private String store_name;
	private String store_address;
	private String store_lat;
	private String store_lng;
	private String logo;
	private String time;
	private String is_check;
	private String brand;
	private String series;
	private String model;
	private String type;
	private String type_id;

	public List<GoodsModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsModel> goods_list) {
		this.goods_list = goods_list;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
