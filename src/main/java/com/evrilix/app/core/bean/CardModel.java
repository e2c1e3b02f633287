package com.evrilix.app.core.bean;

/**
 * A member card offered for a scanned order or a cart checkout: remaining and used times; is_check
 * is "1" for the card picked.
 */
public class CardModel {
	private String id;
	private String used_times;
	private String available_times;
	private String is_check;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsed_times() {
		return used_times;
	}

	public void setUsed_times(String used_times) {
		this.used_times = used_times;
	}

	public String getAvailable_times() {
		return available_times;
	}

	public void setAvailable_times(String available_times) {
		this.available_times = available_times;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
