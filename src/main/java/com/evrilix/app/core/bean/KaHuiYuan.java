package com.evrilix.app.core.bean;

/**
 * A member card that can pay a scanned wash: id, name and amount.
 */
public class KaHuiYuan {
	private String id;
	private String card_name;
	private String amount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
