package com.evrilix.app.core.bean;

/**
 * A picture of a comment.
 */
public class ImageBean {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
