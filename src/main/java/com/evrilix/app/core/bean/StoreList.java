package com.evrilix.app.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart stores sent with a new order.
 */
public class StoreList {
	private List<Store> store_list = new ArrayList<Store>();

	public List<Store> getStore_list() {
		return store_list;
	}

	public void setStore_list(List<Store> store_list) {
		this.store_list = store_list;
	}
}
