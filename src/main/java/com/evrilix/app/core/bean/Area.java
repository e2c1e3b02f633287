package com.evrilix.app.core.bean;

/**
 * An area (district) of the area filter list; chose marks the one picked in the popup.
 */
public class Area {
	private String id;
	private boolean chose;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChose() {
		return chose;
	}

	public void setChose(boolean chose) {
		this.chose = chose;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
