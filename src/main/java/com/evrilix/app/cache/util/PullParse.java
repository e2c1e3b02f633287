/*
 * Reads an XML list of Model elements into a map of XmlApplicationBean keyed by package string. A
 * Model start tag opens a bean, nested Package and Enable text fills it, and the Model end tag
 * stores it. A later model with the same package replaces the earlier one.
 */
package com.evrilix.app.cache.util;

import android.util.Xml;

import com.evrilix.app.cache.bean.XmlApplicationBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description: XmlApplication 解析
 */
public class PullParse {
	
	public Map<String, XmlApplicationBean> doParse(String xml){
		InputStream is = new ByteArrayInputStream(xml.getBytes());
		return doParse(is); 
	}
	
	public Map<String, XmlApplicationBean> doParse(InputStream is) {
		Map<String, XmlApplicationBean> responeMap = new HashMap<String, XmlApplicationBean>();
		try {
			//步骤一：获取xmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			//步骤二：设置解析数据源以及编码
			parser.setInput(is, "utf-8");
			//步骤三：获取当前解析事件
			int type = parser.getEventType();
			//步骤四：判断当前事件是否等于文档的结束事件
			XmlApplicationBean bean = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				String tagname;
				//步骤五：根据当前事件 进行相关的逻辑操作
				switch (type) {
				case XmlPullParser.START_TAG:
					tagname = parser.getName();
					if ("Model".equals(tagname)) {
						bean = new XmlApplicationBean();
					}else if ("Package".equals(tagname)) {
						bean.setPackageStr(parser.nextText());
					}else if ("Enable".equals(tagname)) {
						// parseBoolean gives true only for the text true in any letter case; any
						// other text, empty included, gives false.
						bean.setEnable(Boolean.parseBoolean(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					tagname = parser.getName();
					if ("Model".equals(tagname)) {
						responeMap.put(bean.getPackageStr(), bean);
						bean = null;
					}
					break;
				}
				//步骤六：更新解析事件
				type = parser.next();

			}
		} catch (Exception e) {
			// Any read or parse error ends the loop. Models stored before it are still returned,
			// and a partly read model is dropped.
			e.printStackTrace();
		}
		return responeMap;
	}
}
