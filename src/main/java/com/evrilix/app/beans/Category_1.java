/*
 * Two-level category node: holds a first-level name and id plus a list of Category_2 children, so
 * a category tree is two objects deep.
 */
package com.evrilix.app.beans;

import java.util.List;

public class Category_1 {
	private String category_name1;
	private String category_id1;
	private List<Category_2> category_list1;
	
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
	
	/**
	 * The child list sits behind getArticle/setArticle. The same list reference is stored and
	 * returned, so changes made through either side are seen by both.
	 */
	public List<Category_2> getArticle() {
		return category_list1;
	}

	public void setArticle(List<Category_2> article1) {
		this.category_list1 = article1;
	}

}
