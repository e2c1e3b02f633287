// Stand-in for xUtils' com.lidroid.xutils.exception.HttpException: the failure handed to
// RequestCallBack.onFailure (an HTTP status other than 2xx, or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
