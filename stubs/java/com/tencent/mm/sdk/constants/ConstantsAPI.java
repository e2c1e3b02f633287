// Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI: the request/response
// types (BaseReq.getType(), BaseResp.getType()).
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	int COMMAND_SENDAUTH = 1;
	int COMMAND_PAY_BY_WX = 5;
}
