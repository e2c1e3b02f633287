/*
 * Data holder for one reward tier in a sharing activity: activity id and level, reward name and
 * description, a grown value, an obtained marker, and card and goods details. Every field is a
 * String with a plain getter and setter. Nothing is validated, parsed or converted, so callers
 * must turn numeric or flag-like values such as grown_value or is_obtain into the types they need.
 * A field that was never set reads as null.
 */
package com.evrilix.app.beans;

public class ShareProgress {
	private String activity_id;
	private String activity_level;
	private String reward_name;
	private String reward_info;
	private String grown_value;
	private String is_obtain;

	/**
	 * These three fields are set and read independently of the first six. Setting is_card does not
	 * clear or require goods_id or goods_batch.
	 */
	private String is_card;
	private String goods_id;
	private String goods_batch;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_level() {
		return activity_level;
	}

	public void setActivity_level(String activity_level) {
		this.activity_level = activity_level;
	}

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	public String getReward_info() {
		return reward_info;
	}

	public void setReward_info(String reward_info) {
		this.reward_info = reward_info;
	}

	public String getGrown_value() {
		return grown_value;
	}

	public void setGrown_value(String grown_value) {
		this.grown_value = grown_value;
	}

	public String getIs_obtain() {
		return is_obtain;
	}

	public void setIs_obtain(String is_obtain) {
		this.is_obtain = is_obtain;
	}

	public String getIs_card() {
		return is_card;
	}

	public void setIs_card(String is_card) {
		this.is_card = is_card;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_batch() {
		return goods_batch;
	}

	public void setGoods_batch(String goods_batch) {
		this.goods_batch = goods_batch;
	}
}
