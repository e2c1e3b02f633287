/*
 * Plain holder for two int amounts, e_money and e_points, read and written only through getters
 * and setters.
 */
package com.evrilix.app.core.util;

public class ZiChanEntity {
	private int e_money;
	private int e_points;
	
	public int getE_money() {
		return e_money;
	}
	public void setE_money(int e_money) {
		this.e_money = e_money;
	}
	public int getE_points() {
		return e_points;
	}
	public void setE_points(int e_points) {
		this.e_points = e_points;
	}
	
}
