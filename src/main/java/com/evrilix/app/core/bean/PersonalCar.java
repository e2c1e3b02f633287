/*
 * Holds one car of the user as text fields: the brand and its logo picture, series, model, type,
 * mileage and a date, each with a plain getter and setter.
 */
package com.evrilix.app.core.bean;

/**
 * A car of the user's garage: brand (with its logo), series, model, type, mileage and purchase
 * date.
 */
public class PersonalCar {
	private String brand_image;
	private String brand;
	private String type;
	private String series;
	private String model;
	/**
	 * Mileage and the date are text, and nothing here parses or checks them, so a caller must
	 * handle null or an unexpected format.
	 */
	private String mileage;
	private String datetime;

	public String getBrand_image() {
		return brand_image;
	}

	public void setBrand_image(String brand_image) {
		this.brand_image = brand_image;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
