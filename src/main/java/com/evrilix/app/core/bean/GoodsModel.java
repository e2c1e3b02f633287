/*
 * Describes one goods item in the cart or an order, with two prices, a discount and a count, all
 * as text. The item can be serialized, so it can travel as one object.
 */
package com.evrilix.app.core.bean;

import java.io.Serializable;

/**
 * A goods in the cart or an order: id, name, logo, prices and count; is_check is "1" when picked.
 */
public class GoodsModel implements Serializable {
	/**
	 * This value is fixed so that an item written by this class reads back into the same class
	 * after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String count;
	/**
	 * discount_price and market_price are separate texts, and nothing here derives one from the
	 * other or from discount.
	 */
	private String discount_price;
	private String name;
	private String id;
	private String logo;
	private String market_price;
	private String category_id;
	private String discount;
	/**
	 * In a test of the form "1".equals(getIs_check()), a null value reads as not picked, so an
	 * item whose flag was never set counts as unpicked.
	 */
	private String is_check;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
}
