/*
 * Pairs a list of PriceVerifyBean results with a token. The list is stored by reference and is
 * null until set, so callers must handle a null list separately from an empty one.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class PriceVerifyListBean extends BaseBean {
	private List<PriceVerifyBean> check_results;
	private String token;
	
	public List<PriceVerifyBean> getCheck_results() {
		return check_results;
	}
	public void setCheck_results(List<PriceVerifyBean> check_results) {
		this.check_results = check_results;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
