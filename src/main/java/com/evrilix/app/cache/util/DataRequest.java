/*
 * Static entry points that pack requests into a DataBean and dispatch them through SendMessage
 * with DATA_REQUEST, plus helpers that read and write SharedPreferences through
 * PreferencesService. Network requests turn on caching, use the net-to-database source and carry a
 * RegisterBean naming the target class. Database requests carry an SQL string, an operation type
 * and a one-entry map from table name to beans. Each preference helper first calls initShared with
 * the given context and then performs its single operation.
 */
package com.evrilix.app.cache.util;

import android.content.Context;
import android.os.Handler;

import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.bean.RegisterBean;
import com.evrilix.app.cache.preference.PreferencesService;
import com.evrilix.app.cache.util.MessageCode.DataCode;
import com.evrilix.app.cache.util.MessageCode.NetCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRequest {

	
	/**
	 * 根据服务器返回的数据结构返回的BeanList
	 * @param url 请求地址 
	 * @param parames 传递参数
	 * @param handler 接收消息的handler
	 * @param beanListType 需要转换的数据类型
	 */
	public static void dataRequestForPost(String url , List<OBasicNameValuePair> parames , Handler handler , int messageWhat , Type beanListType , Class tableName){
		// Turns on caching and sets the source to network-into-database; only the net mode differs
		// from dataRequestForGet.
		DataBean data = new DataBean();
		data.setHandler(handler);
		data.setUrl(url);
		data.setNetMode(NetCode.NET_WORK_POST);
		data.setNameValuePairs(parames);
		data.setCache(true);
		data.setSource(DataCode.MODEL_CACHE_FROM_NET_TO_DB);
		data.setBeanListType(beanListType);
		data.setMessageWhat(messageWhat);
		// The target is named by tableName's simple class name, and the class itself is carried
		// along too.
		RegisterBean registerBean = new RegisterBean(); 
		registerBean.setBeanName(tableName.getSimpleName());
		registerBean.setBeanClass(tableName);
		data.setRegisterBean(registerBean);
		// Nothing is returned; the handler and messageWhat stored on data are what a reply is
		// addressed to.
		SendMessage.sendMessage(DataCode.DATA_REQUEST, data);
	}
	
	
	
	/**
	 * 根据服务器返回的数据结构返回的BeanList
	 * @param url 请求地址 
	 * @param parames 传递参数
	 * @param handler 接收消息的handler
	 * @param beanListType 需要转换的数据类型
	 */
	public static void dataRequestForGet(String url , List<OBasicNameValuePair> parames , Handler handler , int messageWhat , Type beanListType , Class tableName){
		// Same as the POST variant except that the net mode is GET.
		DataBean data = new DataBean();
		data.setHandler(handler);
		data.setUrl(url);
		data.setNetMode(NetCode.NET_WORK_GET);
		data.setNameValuePairs(parames);
		data.setCache(true);
		data.setSource(DataCode.MODEL_CACHE_FROM_NET_TO_DB);
		data.setBeanListType(beanListType);
		data.setMessageWhat(messageWhat);
		RegisterBean registerBean = new RegisterBean(); 
		registerBean.setBeanName(tableName.getSimpleName());
		registerBean.setBeanClass(tableName);
		data.setRegisterBean(registerBean);
		SendMessage.sendMessage(DataCode.DATA_REQUEST, data);
	}
	
	
	
	
	
	/**
	 *  <br>若直接通过handleMessage的msg.obj返回数据,则格式为:List<MessageDataBean>
	 * @param handler
	 * @param sqlString
	 * @param dbOperationType
	 */
	public static void dataRequest(Handler handler , String tableName , String sqlString , int dbOperationType ,int messageWhat ,List<BaseBean> dataBeans){
		// The beans are wrapped in a one-entry map keyed by tableName. sqlString and dataBeans may
		// be null, as the overloads below pass.
		DataBean data = new DataBean();
		data.setHandler(handler);
		data.setSqlString(sqlString);
		data.setSource(DataCode.MODEL_DB_OPERATION);
		data.setDbOperationType(dbOperationType);
		data.setMessageWhat(messageWhat);
		Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
		MessageDataBean messageDataBean = new MessageDataBean();
		messageDataBean.setDataList(dataBeans);
		map.put(tableName, messageDataBean);
		data.setDataMap(map);
		SendMessage.sendMessage(DataCode.DATA_REQUEST, data);
	}
	
	
	
	/**
	 *  <br>若直接通过handleMessage的msg.obj返回数据,则格式为:List<MessageDataBean>
	 * @param handler
	 * @param dbOperationtype
	 */
	public static void dataRequest(Handler handler , String tableName , int dbOperationtype , int messageWhat ,List<BaseBean> dataBeans){
		// Passes a null SQL string, so the operation is described only by the table name and
		// beans.
		dataRequest(handler, tableName, null, dbOperationtype, messageWhat, dataBeans);
	}
	
	
	
	/**
	 *  <br>若直接通过handleMessage的msg.obj返回数据,则格式为:List<MessageDataBean>
	 * @param handler
	 * @param dbOperationtype
	 */
	public static void dataRequest(Handler handler , String tableName , int dbOperationtype , int messageWhat ,BaseBean dataBeans){
		// Wraps one bean in a new list so it follows the list path; a null bean becomes a
		// one-element list holding null.
		List<BaseBean> dataBeansList = new ArrayList<BaseBean>();
		dataBeansList.add(dataBeans);
		dataRequest(handler, tableName, null, dbOperationtype, messageWhat, dataBeansList);
	}
	
	
	/**
	 *  <br>若直接通过handleMessage的msg.obj返回数据,则格式为:List<MessageDataBean>
	 * @param handler
	 * @param sqlString
	 * @param dbOperationtype
	 */
	public static void dataRequest(Handler handler , String tableName , int dbOperationtype , String sqlString , int messageWhat){
		// For SQL-driven operations; the bean list is null.
		dataRequest(handler, tableName, sqlString, dbOperationtype, messageWhat, null);
	}
	
	
	
	/**
	 * 将Value存入SharedPreferences(请确保调用此方法时Context不为null)
	 * @param context
	 * @param key
	 * @param Value
	 */
	public static void saveValueByKey(Context context , String key , String Value){
		// initShared runs before every access, so the service is set up with a context even if no
		// earlier call did it.
		PreferencesService.getPreferencesService().initShared(context);
		PreferencesService.getPreferencesService().saveValueByKey(key, Value);
	}
	
	
	
	/**
	 * 将自定义结果集存入SharedPreferences,结果集要求为Map<String,String>
	 * @param context
	 * @param key
	 * @param map
	 */
	public static void saveMapValueByKey(Context context , String key , Map<String, String> map){
		// Of the preference helpers, only this one catches NullPointerException; it prints the
		// exception and continues.
		try {
			PreferencesService.getPreferencesService().initShared(context);
			PreferencesService.getPreferencesService().saveMapValueByKey(key, map);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 将生成结果集存入SharedPreferences.(请确保调用此方法时Context不为null)
	 * @param context
	 * @param key
	 * @param list
	 */
	public static void saveListValueByKey(Context context , String key , List list){
		PreferencesService.getPreferencesService().initShared(context);
		PreferencesService.getPreferencesService().saveListValueByKey(key, list);
	}
	
	
	
	/**
	 * 修改或添加数据中的某一个值(请确保调用此方法时Context不为null)
	 * @param context
	 * @param key
	 * @param addKey
	 * @param addValue
	 */
	public static void updateMapValueByKey(Context context, String key , String addKey ,String addValue){
		// Read-modify-write: loads the stored map, puts one entry (replacing any old value for
		// addKey) and saves the whole map back.
		PreferencesService.getPreferencesService().initShared(context);
		Map<String, String> map = PreferencesService.getPreferencesService().getMapValueByKey(key);
		map.put(addKey, addValue);
		PreferencesService.getPreferencesService().saveMapValueByKey(key, map);
	}
	
	
	
	/**
	 * 通过标识key获取其本地数据
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getValueByKey(Context context,String key){
		// With a null context the preferences are not touched and the empty-string default is
		// returned.
		String value = "";
		if(context != null){
			PreferencesService.getPreferencesService().initShared(context);
			value = PreferencesService.getPreferencesService().getValueByKey(key);
		}
		return value;
	}
	
	
	
	/**
	 * 通过标识key获取其本地数据 返回结果集Map<String,String>
	 * @param context
	 * @param key
	 * @return
	 */
	public static Map<String, String> getMapValueByKey(Context context,String key){
		Map<String, String> map;
		PreferencesService.getPreferencesService().initShared(context);
		map = PreferencesService.getPreferencesService().getMapValueByKey(key);
		return map;
	}
	
	
	
	/**
	 * 通过标识key获取其本地数据 返回结果集List
	 * @param context
	 * @param key
	 * @return
	 */
	public static List getListValueByKey(Context context , String key){
		List list;
		PreferencesService.getPreferencesService().initShared(context);
		list = PreferencesService.getPreferencesService().getListValueByKey(key);
		return list;
	}
	
	
	
	/**
	 * 清空所有键值对
	 * @param context
	 */
	public static void deleteSharedValue(Context context){
		PreferencesService.getPreferencesService().initShared(context);
		PreferencesService.getPreferencesService().deleteAllValue();
	}
	
	
	
	/**
	 * 清空所有内存缓存
	 */
	public static void clearAllCache(){
		// Only dispatches CLEAR_ALL_CACHE; the clearing itself is done by the receiver of that
		// code.
		SendMessage.sendMessage(DataCode.CLEAR_ALL_CACHE);
	}

}
