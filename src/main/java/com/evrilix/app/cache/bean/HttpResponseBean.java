package com.evrilix.app.cache.bean;

/**
 * 服务器响应外层：{"code": 2000, "message": "...", "data": "<加密数据>"}
 */
@SuppressWarnings("serial")
public class HttpResponseBean extends BaseBean {

	private int code; // 状态码
	private String message; // 提示信息
	private String data; // 加密的数据

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
