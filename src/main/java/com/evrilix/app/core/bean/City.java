package com.evrilix.app.core.bean;

import com.evrilix.app.core.widget.indexablelistview.ContactItemInterface;

/**
 * A city of the city list: the first letter it is indexed under and its name.
 */
public class City implements ContactItemInterface {
	private String firstLetter;
	private String name;

	public City(String firstLetter, String name) {
		this.firstLetter = firstLetter;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The letter the index bar groups this city under. */
	@Override
	public String getItemForIndex() {
		return firstLetter;
	}

	/** The text a list row shows. */
	@Override
	public String getDisplayInfo() {
		return name;
	}
}
