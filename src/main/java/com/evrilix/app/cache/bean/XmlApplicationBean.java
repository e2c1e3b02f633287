package com.evrilix.app.cache.bean;

/**
 * XmlApplication 配置中的一个 Model：包名及是否启用
 */
@SuppressWarnings("serial")
public class XmlApplicationBean extends BaseBean {

	private String packageStr; // 包名
	private boolean enable; // 是否启用

	public String getPackageStr() {
		return packageStr;
	}

	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
