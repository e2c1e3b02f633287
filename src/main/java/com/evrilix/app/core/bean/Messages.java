/*
 * Describes one message as text values: its id, type, title, detail, creation date, a count and a
 * read flag. Each field starts null and is filled through its setter.
 */
package com.evrilix.app.core.bean;

/**
 * A message of the message centre: type, title, detail, date, count and read flag.
 */
public class Messages {
	private String message_id;
	private String title;
	/**
	 * The date is plain text, so ordering messages by it is textual unless the value is parsed
	 * first.
	 */
	private String create_date;
	private String message_type;
	private String message_detail;
	/**
	 * The count is text and must be parsed before any use as a number, such as adding it to a
	 * badge total.
	 */
	private String message_count;
	/**
	 * The read flag is text rather than a boolean, so it is tested with string comparison, and a
	 * null value equals no expected string.
	 */
	private String readFlag;

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getMessage_detail() {
		return message_detail;
	}

	public void setMessage_detail(String message_detail) {
		this.message_detail = message_detail;
	}

	public String getMessage_count() {
		return message_count;
	}

	public void setMessage_count(String message_count) {
		this.message_count = message_count;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
}
