/*
 * Wraps a single list of AreaBean entries, which stays null until setArea_list is called because
 * no constructor sets it.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class AreaListBean extends BaseBean {

	private List<AreaBean> area_list;

	public List<AreaBean> getArea_list() {
		return area_list;
	}

	public void setArea_list(List<AreaBean> area_list) {
		this.area_list = area_list;
	}

}
