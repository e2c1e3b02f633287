/*
 * Holds three strings in static fields shared by every caller in the process, with static getters
 * and setters. The fields are public, so they can also be written directly.
 */
package com.evrilix.app.core.ui.common;

public class ParaGetterSetter {
	public static String which_aty;
	public static String store_id;
	public static String goods_id;

	public static String getWhich_aty() {
		return which_aty;
	}

	public static void setWhich_aty(String which_aty) {
		ParaGetterSetter.which_aty = which_aty;
	}

	public static String getStore_id() {
		return store_id;
	}

	public static void setStore_id(String store_id) {
		ParaGetterSetter.store_id = store_id;
	}

	public static String getGoods_id() {
		return goods_id;
	}

	public static void setGoods_id(String goods_id) {
		ParaGetterSetter.goods_id = goods_id;
	}
}
