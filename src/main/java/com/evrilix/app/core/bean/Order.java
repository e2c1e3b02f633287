/*
 * Carries one order of an order list: its ids and serial, order, payment and refund states,
 * amounts, the store with its location and phone, the appointment time, card fields and a list of
 * goods lines. Every field is text except the goods list. Each getter and setter reads or writes
 * one field with no checks, conversion or defaults, so an unset field reads as null.
 */
package com.evrilix.app.core.bean;

import java.util.ArrayList;

/**
 * An order of the order lists: ids, states, amounts, store, appointment and its goods lines.
 */
public class Order {
	/**
	 * The list is stored and returned as the same reference and stays null until set, so callers
	 * must check it before looping over it.
	 */
	private ArrayList<Goods> goods_list;
	private String type;
	private String order_id;
	private String store_name;
	/**
	 * The amount fields (online_amount, cardConAmount, total_paid) are text, so any sum or
	 * comparison needs a parse first, and nothing here keeps them consistent with each other.
	 */
	private String online_amount;
	private String datetime;
	private String store_id;
	private String total_sn;
	private String batch;
	/**
	 * The order, refund and payment states are independent text values; nothing here ties one to
	 * another, so each must be checked on its own.
	 */
	private String order_state;
	private String cardConAmount;
	private String refund_state;
	/**
	 * Latitude and longitude are separate strings, so a map caller must parse both, and either may
	 * be null or empty.
	 */
	private String store_lat;
	private String store_lng;
	private String store_tel;
	private String appointment_datetime;
	private String payment_state;
	private String store_address;
	private String verify_code;
	private String description;
	/**
	 * The card fields are plain text, and nothing here requires them to be set together.
	 */
	private String card_scope;
	private String card_type;
	private String card_id;
	private String total_paid;

	public ArrayList<Goods> getGoods_list() {
		return goods_list;
	}

	/**
	 * Stores the caller's list without copying it, so later changes to that list show through this
	 * order.
	 */
	public void setGoods_list(ArrayList<Goods> goods_list) {
		this.goods_list = goods_list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getOnline_amount() {
		return online_amount;
	}

	public void setOnline_amount(String online_amount) {
		this.online_amount = online_amount;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getTotal_sn() {
		return total_sn;
	}

	public void setTotal_sn(String total_sn) {
		this.total_sn = total_sn;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getCardConAmount() {
		return cardConAmount;
	}

	public void setCardConAmount(String cardConAmount) {
		this.cardConAmount = cardConAmount;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getStore_lat() {
		return store_lat;
	}

	public void setStore_lat(String store_lat) {
		this.store_lat = store_lat;
	}

	public String getStore_lng() {
		return store_lng;
	}

	public void setStore_lng(String store_lng) {
		this.store_lng = store_lng;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public String getAppointment_datetime() {
		return appointment_datetime;
	}

	public void setAppointment_datetime(String appointment_datetime) {
		this.appointment_datetime = appointment_datetime;
	}

	public String getPayment_state() {
		return payment_state;
	}

	public void setPayment_state(String payment_state) {
		this.payment_state = payment_state;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCard_scope() {
		return card_scope;
	}

	public void setCard_scope(String card_scope) {
		this.card_scope = card_scope;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getTotal_paid() {
		return total_paid;
	}

	public void setTotal_paid(String total_paid) {
		this.total_paid = total_paid;
	}
}
