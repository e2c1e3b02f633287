/*
 * Describes one saved goods entry together with the store it comes from and the car it was chosen
 * for, split into brand, series, model and type. All values are text and start null.
 */
package com.evrilix.app.core.bean;

/**
 * A goods in the favourite goods list, with the store and the car it was picked for.
 */
public class GoodsCollection {
	private String product_id;
	private String store_id;
	private String product_name;
	/**
	 * original_price and price are both text, so any saving must be worked out from parsed values.
	 * For example, "199" and "159" give a saving of 40.
	 */
	private String original_price;
	private String product_image;
	private String price;
	private String store_name;
	/**
	 * These four text fields hold the car from brand down to type, and type_id is an id for the
	 * last level. Each is set separately, and nothing here keeps them consistent with each other.
	 */
	private String brand;
	private String series;
	private String model;
	private String type;
	private String type_id;
	private String logo;
	/**
	 * is_preference and is_wash are flags sent as text, so they are tested with string comparison.
	 * Their exact values are not fixed in this class.
	 */
	private String is_preference;
	private String is_wash;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIs_preference() {
		return is_preference;
	}

	public void setIs_preference(String is_preference) {
		this.is_preference = is_preference;
	}

	public String getIs_wash() {
		return is_wash;
	}

	public void setIs_wash(String is_wash) {
		this.is_wash = is_wash;
	}
}
