package com.evrilix.app.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A cart store sent with a new order: its id and goods lines; storeTel keeps the phone of the
 * store last picked.
 */
public class Store {
	private String store_id;
	private String storeTel;
	private List<Good> goods_list = new ArrayList<Good>();

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStoreTel() {
		return storeTel;
	}

	public void setStoreTel(String storeTel) {
		this.storeTel = storeTel;
	}

	public List<Good> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<Good> goods_list) {
		this.goods_list = goods_list;
	}
}
