/*
 * Groups two notice lists, order notifications and system notices, with a token string. The bean
 * can be created empty and filled through setters, or filled in one step through the
 * three-argument constructor.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MessageBean extends BaseBean {
	private List<OrderNotificationBean> order_list;
	private List<SystemNoticeBean> public_list;
	private String token;
	
	public MessageBean(){
		
	}
	
	/**
	 * Stores both lists and the token exactly as given, with no null checks; the argument order is
	 * order list, public list, then token.
	 */
	public MessageBean(List<OrderNotificationBean> order_list, List<SystemNoticeBean> public_list, String token){
		this.order_list = order_list;
		this.public_list = public_list;
		this.token = token;
	}
	public List<OrderNotificationBean> getOrder_list() {
		return order_list;
	}
	public void setOrder_list(List<OrderNotificationBean> order_list) {
		this.order_list = order_list;
	}
	public List<SystemNoticeBean> getPublic_list() {
		return public_list;
	}
	public void setPublic_list(List<SystemNoticeBean> public_list) {
		this.public_list = public_list;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
