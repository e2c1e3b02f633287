/*
 * Posts Android Messages along two routes. Status codes, with or without a DataBean, go to the
 * cache service's shared handler. Final results go to the handler held by the DataBean, with the
 * what value stored in that bean.
 */
package com.evrilix.app.cache.util;

import android.os.Message;

import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.service.CacheService;

/**
 * @Description: 消息Util类
 */
public class SendMessage {

	/**
	 * Handler消息发送
	 *
	 *
	 * @param what
	 * @param dataBean
	 */
	public static void sendMessage(int what, DataBean dataBean) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = dataBean;
		// CacheService.self and its cacheHandler must be non-null before any call.
		CacheService.self.cacheHandler.sendMessage(msg);
	}

	/**
	 * Handler消息发送
	 *
	 *
	 * @param what
	 */
	public static void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		CacheService.self.cacheHandler.sendMessage(msg);
	}

	/**
	 * 发送最终处理数据(单个数据)
	 *
	 * @param dataBean
	 */
	public static void sendFinalData(DataBean dataBean) {
		Message dataMessage = new Message();
		dataMessage.what = dataBean.getMessageWhat();
		// Sends the data-map entry stored under the registered bean's name; if there is no such
		// entry, obj is null.
		dataMessage.obj = dataBean.getDataMap().get(dataBean.getRegisterBean().getBeanName());
		dataBean.getHandler().sendMessage(dataMessage);
	}

	/**
	 * 发送最终处理数据(数据集合)
	 *
	 * @param dataBean
	 * @param beans
	 */
	public static void sendFinalData(DataBean dataBean, MessageDataBean beans) {
		Message dataMessage = new Message();
		dataMessage.what = dataBean.getMessageWhat();
		dataMessage.obj = beans;
		dataBean.getHandler().sendMessage(dataMessage);
	}
}
