/*
 * Plain data holder for a card's id and used amount; both are kept as text, and each getter
 * returns whatever its setter last stored, or null if never set.
 */
package com.evrilix.app.beans;

public class Card {
	
	private String used_amount;
	private String id;
	
	public String getUsed_amount() {
		return used_amount;
	}
	
	public void setUsed_amount(String used_amount) {
		this.used_amount = used_amount;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
}
