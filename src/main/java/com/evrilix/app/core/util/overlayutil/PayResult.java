/*
 * Splits the raw answer on ";" and, for the resultStatus and result parts, keeps the text between
 * "key={" and the last "}"; memo is not kept.
 */
package com.evrilix.app.core.util.overlayutil;

import android.text.TextUtils;

/**
 * The answer of an Alipay PayTask.pay: resultStatus={...};memo={...};result={...}
 * (resultStatus 9000 = paid, 8000 = being confirmed, anything else = not paid).
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Empty or null input leaves both fields null.
		if (TextUtils.isEmpty(rawResult))
			return;

		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		// "resultStatus" has 12 letters, so "resultStatus={9000}" gives substring(14, 18), which
		// is "9000".
		return content.substring(key.length() + 2, content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
