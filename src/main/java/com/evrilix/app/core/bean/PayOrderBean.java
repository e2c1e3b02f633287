/*
 * Holds eight string values for a payment order, each with a getter and setter and no checks,
 * defaults or links between them. The values pass through exactly as set, so their formats are
 * whatever the caller supplies.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class PayOrderBean extends BaseBean {
	private String appid;
	private String partnerid;
	private String prepay_id;
	/**
	 * For this all-caps field the setter assigns PID = pID without "this", which works because the
	 * parameter name differs in case. JavaBeans introspection keeps a property name unchanged when
	 * its first two letters are capitals, so this property is named PID, not pID.
	 */
	private String PID;
	private String seller_email;
	private String private_key;
	private String order_sn;
	private String notify_url;
	
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getSeller_email() {
		return seller_email;
	}
	public void setSeller_email(String seller_email) {
		this.seller_email = seller_email;
	}
	public String getPrivate_key() {
		return private_key;
	}
	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	
}
