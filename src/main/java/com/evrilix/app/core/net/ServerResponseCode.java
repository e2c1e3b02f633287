package com.evrilix.app.core.net;

/** 服务器响应编码Code */
public class ServerResponseCode {

	/** 请求成功 */
	public final static int OK = 2000;
	/** TOKEN失效 */
	public final static int TokenError = 4001;
	/** 手机号已被注册 */
	public final static int MobileIsRegistered = 4003;
	/** 未绑定微信 未注册 */
	public final static int WxUnbound = 3001;
	/** 微信已注册未绑定 */
	public final static int WxUnRegistered = 3002;
	/**
	 * 微信推广注册APPID
	 */
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
}
