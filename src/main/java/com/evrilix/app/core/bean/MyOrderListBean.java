/*
 * Pairs the list of order summary beans with a token string. The list is held by reference, so the
 * getter returns the same list the setter received, and it is null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MyOrderListBean extends BaseBean {
	private List<MyOrderListDetailsBean> my_order_list;
	private String token;
	  
	public List<MyOrderListDetailsBean> getMy_order_list() {
		return my_order_list;
	}
	public void setMy_order_list(List<MyOrderListDetailsBean> my_order_list) {
		this.my_order_list = my_order_list;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
