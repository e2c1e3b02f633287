/*
 * Holds one check result as a boolean together with a token string. check_result reads false until
 * it is set, so an unset result looks the same as a failed check.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class PriceVerifyCardBean extends BaseBean {
	private boolean check_result;
	private String token;
	
	public boolean isCheck_result() {
		return check_result;
	}
	public void setCheck_result(boolean check_result) {
		this.check_result = check_result;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
