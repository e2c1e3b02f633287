/*
 * Holds one help question as an id and a title, both text, read and written through plain getters
 * and setters.
 */
package com.evrilix.app.core.bean;

/**
 * A help question: id and title.
 */
public class Question {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
