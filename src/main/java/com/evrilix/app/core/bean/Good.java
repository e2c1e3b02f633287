package com.evrilix.app.core.bean;

/**
 * One goods line of a cart store sent with a new order: goods id and count.
 */
public class Good {
	private String goods_id;
	private String count;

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
}
