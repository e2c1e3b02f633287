/*
 * Carries two strings, publicNum_appid and publicNum_secret, through plain accessors; neither
 * value is checked or changed here, and both stay null until set.
 */
package com.evrilix.app.core.bean;

import com.evrilix.app.cache.bean.BaseBean;

public class WxInfoBean extends BaseBean {
	private String publicNum_appid;
	private String publicNum_secret;

	public WxInfoBean() {
	}

	public String getPublicNum_appid() {
		return publicNum_appid;
	}

	public void setPublicNum_appid(String publicNum_appid) {
		this.publicNum_appid = publicNum_appid;
	}

	public String getPublicNum_secret() {
		return publicNum_secret;
	}

	public void setPublicNum_secret(String publicNum_secret) {
		this.publicNum_secret = publicNum_secret;
	}
}
