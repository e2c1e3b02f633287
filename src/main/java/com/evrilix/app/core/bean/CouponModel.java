/*
 * Describes one coupon offered at checkout: its value, the order amount it needs, its type and the
 * date it ends, all held as text.
 */
package com.evrilix.app.core.bean;

/**
 * A usable coupon offered at checkout: amount, the amount it needs, type and end date.
 */
public class CouponModel {
	/**
	 * The end date is plain text, and its format is not checked here.
	 */
	private String end_datetime;
	private String amount;
	private String id;
	private String type_id;
	/**
	 * This and amount are both text. Comparing them as strings gives the wrong order, since "90"
	 * sorts after "100", so parse both before comparing.
	 */
	private String required_amount;
	private String type;

	public String getEnd_datetime() {
		return end_datetime;
	}

	public void setEnd_datetime(String end_datetime) {
		this.end_datetime = end_datetime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getRequired_amount() {
		return required_amount;
	}

	public void setRequired_amount(String required_amount) {
		this.required_amount = required_amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
