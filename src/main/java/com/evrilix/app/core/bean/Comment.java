/*
 * Holds one goods comment as text values, covering the commenter, the goods and the time, plus a
 * list of attached pictures as ImageBean items. Every field starts null and is filled only through
 * its setter.
 */
package com.evrilix.app.core.bean;

import java.util.ArrayList;

/**
 * A goods comment: the commenter, the text, the time and the pictures attached.
 */
public class Comment {
	private String name;
	private String organ;
	/**
	 * The time is a plain string, so sorting or comparing comments by it is textual, not
	 * chronological, unless the value is parsed first.
	 */
	private String datetime;
	private String content;
	private String goods_id;
	private String goods_name;
	private String avater;
	/**
	 * This stays null unless setCommentpic_list is called, so code that shows the pictures needs a
	 * null check as well as a size check.
	 */
	private ArrayList<ImageBean> commentpic_list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrgan() {
		return organ;
	}

	public void setOrgan(String organ) {
		this.organ = organ;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	public ArrayList<ImageBean> getCommentpic_list() {
		return commentpic_list;
	}

	public void setCommentpic_list(ArrayList<ImageBean> commentpic_list) {
		this.commentpic_list = commentpic_list;
	}
}
