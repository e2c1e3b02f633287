/*
 * Wraps the store list as a List of WashCarStoreBean; the setter keeps the passed list and the
 * getter returns that same object.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class WashCarStoreListBean extends BaseBean {

	private List<WashCarStoreBean> store_list;

	public WashCarStoreListBean() {
	}

	public List<WashCarStoreBean> getStore_list() {
		return store_list;
	}

	public void setStore_list(List<WashCarStoreBean> store_list) {
		this.store_list = store_list;
	}

}
