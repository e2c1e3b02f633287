/*
 * Holds the user's profile and token as text fields, each with a plain getter and setter and no
 * checks, so any field not set reads as null.
 */
package com.evrilix.app.core.bean;

/**
 * The logged-in user: id, nickname, sex, avatar, phone, WeChat flag and token.
 */
public class User {
	private String avatar;
	private String user_id;
	private String nick_name;
	private String sex;
	private String phone_number;
	/**
	 * The WeChat field is text, not a boolean, so callers must compare it as a string.
	 */
	private String wechat;
	/**
	 * The token is stored as given; nothing here checks or expires it.
	 */
	private String token;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
