package com.evrilix.app.core.bean;

import java.util.List;

/**
 * A group of the help questions: the type and the questions under it.
 */
public class Faq {
	private String type_id;
	private String type_name;
	private List<Question> article;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public List<Question> getArticle() {
		return article;
	}

	public void setArticle(List<Question> article) {
		this.article = article;
	}
}
