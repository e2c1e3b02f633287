/*
 * Describes one store taking part in a limited-time activity: the activity text, the store's id,
 * name, address and coordinates, and whether it is the one picked.
 */
package com.evrilix.app.core.bean;

/**
 * A store of a limited-time activity; chose marks the store picked.
 */
public class Limited {
	private String activity;
	/**
	 * This starts false, so a new list has no store picked. Keeping a single pick means clearing
	 * the flag on the other entries when one is set.
	 */
	private boolean chose;
	private String store_id;
	private String store_name;
	private String store_address;
	/**
	 * The coordinates are text and form a pair; each must be parsed to a number before any map or
	 * distance work.
	 */
	private String store_lat;
	private String store_lng;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public boolean isChose() {
		return chose;
	}

	public void setChose(boolean chose) {
		this.chose = chose;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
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
}
