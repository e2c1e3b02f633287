/*
 * Holds a first-level category's name and id only. It has the same accessors as Category_1 but no
 * child list.
 */
package com.evrilix.app.beans;

public class MenDian_fenlei_xx {
	private String category_name1;
	private String category_id1;
	public String getcategory_name1() {
		return category_name1;
	}
	public void setcategory_name1(String type_name1) {
		this.category_name1 = type_name1;
	}
	public String getcategory_id1() {
		return category_id1;
	}
	public void setcategory_id1(String type_id1) {
		this.category_id1 = type_id1;
	}

}
