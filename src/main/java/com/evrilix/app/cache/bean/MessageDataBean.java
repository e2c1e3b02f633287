package com.evrilix.app.cache.bean;

import java.util.List;

/**
 * 返回给调用者的数据：状态码、提示信息和解析出的Bean列表
 */
@SuppressWarnings("serial")
public class MessageDataBean extends BaseBean {

	/**
	 * code is null when the request failed (CacheService case 107); callers act only when both
	 * code and message are non-empty.
	 */
	private String code; // 状态码
	private String message; // 提示信息
	private List<BaseBean> dataList; // 数据

	public MessageDataBean() {
	}

	public MessageDataBean(String code, String message, List<BaseBean> dataList) {
		this.code = code;
		this.message = message;
		this.dataList = dataList;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<BaseBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<BaseBean> dataList) {
		this.dataList = dataList;
	}

	/**
	 * 获得第一个数据Bean
	 * 
	 * @return the first bean of dataList, or null when the list is null or empty
	 */
	public BaseBean getData() {
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		return dataList.get(0);
	}

	@Override
	public String toString() {
		return "MessageDataBean{code=" + code + ", message=" + message + ", dataList=" + dataList + "}";
	}
}
