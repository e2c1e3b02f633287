/*
 * Pairs a list of appraisal beans with a token string. Both are stored as given and stay null
 * until set, and the getter returns the same list the setter received.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

import java.util.List;

public class MyCommentBean extends BaseBean {
	private List<AppraisalListBean> appraisal_list;
	private String token;
	
	public List<AppraisalListBean> getAppraisal_list() {
		return appraisal_list;
	}
	public void setAppraisal_list(List<AppraisalListBean> appraisal_list) {
		this.appraisal_list = appraisal_list;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	  
}
