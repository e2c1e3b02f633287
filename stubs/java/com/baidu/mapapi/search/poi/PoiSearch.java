// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch. There is no place
// search here: the app only creates one and never searches with it, so nothing is ever found.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void destroy() {
	}
}
