/*
 * Holds one goods tile of a promotion grid entirely as text: id, name, picture, activity and
 * market prices, stock, sale flag and background colour, with plain getters and setters.
 */
package com.evrilix.app.core.bean;

/**
 * A goods tile of a promotion grid: id, name, picture, prices, stock, sale flag and tile colour.
 */
public class SmallGridViewData {
	private String productPic;
	/**
	 * The sale flag is a string, not a boolean, so it must be compared as text, and null matches
	 * no value.
	 */
	private String isSale;
	/**
	 * Both prices and the stock are text, so any comparison or discount needs them parsed, and a
	 * null or non-numeric value must be handled first.
	 */
	private String activityPrice;
	private String productName;
	private String marketPrice;
	private String backgroundColor;
	private String productId;
	private String inventory;

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getIsSale() {
		return isSale;
	}

	public void setIsSale(String isSale) {
		this.isSale = isSale;
	}

	public String getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}
}
