/*
 * Describes one goods line of an order: the category and goods ids, the name and picture, the
 * count, two prices and a type, all held as text.
 */
package com.evrilix.app.core.bean;

/**
 * One goods line of an order: name, picture, price, count and type.
 */
public class Goods {
	private String category_id;
	private String goods_name;
	private String goods_id;
	/**
	 * The count is text, so it must be parsed before it can multiply a price. With count "3" and
	 * price "20", for example, the line comes to 60.
	 */
	private String count;
	private String goods_pic;
	/**
	 * The goods price and the service price are kept as separate texts. Nothing here adds them, so
	 * any figure built from both must parse each one first.
	 */
	private String price;
	private String service_price;
	/**
	 * The type is free text; this class does not fix which values it may take.
	 */
	private String goods_type;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
}
