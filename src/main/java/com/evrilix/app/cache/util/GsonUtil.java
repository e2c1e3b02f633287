/*
 * Parses a JSON reply in two passes. The envelope, with its data value replaced by an empty array,
 * becomes a MessageDataBean; then the data value alone is read with the list type the DataBean
 * supplies and stored as the data list.
 */
package com.evrilix.app.cache.util;

import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: GSON处理
 */
public class GsonUtil {

	/**
	 * 转换JSON数据(为防止解析出错，转换过程脱去Data)
	 */
	public static MessageDataBean parseJsonData(DataBean dataBean, String jsonString) {
		Gson gson = new Gson();
		String find = "\"data\":([\\s\\S]*)";
		Pattern pattern = Pattern.compile(find);
		Matcher matcher = pattern.matcher(jsonString);
		String data = "";
		while (matcher.find()) {
			data = matcher.group();
		}
		if (!StringUtil.isNullOrEmpty(data)) {
			// The greedy match runs to the end of the text, so dropping the prefix and the last
			// character removes the outer brace: {"code":0,"data":[x]} yields [x].
			data = data.substring(("\"data\":").length(), data.length() - 1);
		}
		if (!StringUtil.isNullOrEmpty(data)) {
			jsonString = jsonString.replace(data, "[]");
		}
		MessageDataBean messageDataBean = gson.fromJson(jsonString, MessageDataBean.class);
		if (dataBean.getBeanListType() != null) {
			List<BaseBean> beans = gson.fromJson(data, dataBean.getBeanListType());
			if (beans != null) {
				// Each pass removes one null, so size passes clear them all.
				for (int i = beans.size() - 1; i >= 0; i--) {
					beans.remove(null);
				}
			}
			messageDataBean.setDataList(beans);
		}
		return messageDataBean;
	}
}
