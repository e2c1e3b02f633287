/*
 * Carries one cache or database request through the cache layer. It holds the target table as a
 * RegisterBean, rows or an SQL condition for the database, the HTTP URL, method and parameters,
 * and the Handler for replies. DBHelper reads the RegisterBean, SQL string and row list from it.
 * After a read, DBHelper fills the data map and sends this same bean back.
 */
package com.evrilix.app.cache.bean;

import android.os.Handler;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 数据载体类
 */
@SuppressWarnings("serial")
public class DataBean extends BaseBean {

	private List<BaseBean> dbData; // 数据库需要操作的数据
	private String sqlString; // 数据库操作的sql语句
	private int dbOperationType; // 数据库操作类型
	private int messageWhat; // 消息类型
	private Type beanListType; // Bean的List类型
	private Map<String, MessageDataBean> dataMap;// 数据
	private Handler handler; // 响应回调Handler
	private String url; // 请求的URL
	private int source; // 请求来源
	private boolean isCache = true; // 是否缓存，用来判断是否放入到缓存集合中, 默认为true
	/**
	 * Boxed so it can stay null until a request method is chosen.
	 */
	private Integer netMode; // 网络请求方式 GET, POST
	private List<OBasicNameValuePair> nameValuePairs; // 请求参数
	private RegisterBean registerBean; // 注册的Bean对象

	/**
	 * Unlike most accessors here, the database-row, SQL, operation-type and register accessors do
	 * not lock on this bean.
	 */
	public List<BaseBean> getDbData() {
		return dbData;
	}

	public void setDbData(List<BaseBean> dbData) {
		// Rows for DBHelper's SQL insert mode, which iterates this list, so it must be non-null
		// for that mode.
		this.dbData = dbData;
	}

	public String getSqlString() {
		// DBHelper passes this text as the condition to DBService delete, update and query in its
		// SQL modes.
		return sqlString;
	}

	public void setSqlString(String sqlString) {
		this.sqlString = sqlString;
	}

	public int getDbOperationType() {
		return dbOperationType;
	}

	public void setDbOperationType(int dbOperationType) {
		this.dbOperationType = dbOperationType;
	}

	/**
	 * 获得消息类型
	 * 
	 * @return messageWhat
	 */
	public synchronized int getMessageWhat() {
		return messageWhat;
	}

	/**
	 * 设置消息类型
	 * 
	 * @param messageWhat
	 */
	public synchronized void setMessageWhat(int messageWhat) {
		this.messageWhat = messageWhat;
	}

	/**
	 * 获取Bean的类型
	 * 
	 * @return beanListType
	 */
	public synchronized Type getBeanListType() {
		return beanListType;
	}

	/**
	 * 设置Bean的类型
	 * 
	 * @param beanListType
	 */
	public synchronized void setBeanListType(Type beanListType) {
		this.beanListType = beanListType;
	}

	/**
	 * 获得数据载体Map
	 * 
	 * @return dataMap
	 */
	public synchronized Map<String, MessageDataBean> getDataMap() {
		// After a read, DBHelper fills this map with one entry keyed by the table name, whose
		// MessageDataBean holds the rows.
		return dataMap;
	}

	/**
	 * 设置数据Map
	 * 
	 * @param dataMap
	 */
	public synchronized void setDataMap(Map<String, MessageDataBean> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * 获取Handler
	 * 
	 * @return handler
	 */
	public synchronized Handler getHandler() {
		return handler;
	}

	/**
	 * 设置Handler
	 * 
	 * @param handler
	 */
	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获取URL
	 * 
	 * @return Url
	 */
	public synchronized String getUrl() {
		return url;
	}

	/**
	 * 设置URL
	 * 
	 * @param url
	 */
	public synchronized void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 请求方式(GET,POST)
	 * 
	 * @return netMode
	 */
	public synchronized Integer getNetMode() {
		return netMode;
	}

	/**
	 * 请求方式(GET,POST)
	 * 
	 * @param netMode
	 */
	public synchronized void setNetMode(Integer netMode) {
		this.netMode = netMode;
	}

	/**
	 * 请求参数
	 * 
	 * @return nameValuePairs
	 */
	public synchronized List<OBasicNameValuePair> getNameValuePairs() {
		return nameValuePairs;
	}

	/**
	 * 请求参数
	 * 
	 * @param nameValuePairs
	 */
	public synchronized void setNameValuePairs(
			List<OBasicNameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

	/**
	 * 请求的来源
	 * 
	 * @return source
	 */
	public synchronized int getSource() {
		return source;
	}
	
	public synchronized void setSource(int source) {
		this.source = source;
	}
	
	/**
	 * 是否进行缓存
	 * @return isCache
	 */
	public synchronized boolean isCache() {
		return isCache;
	}
	
	public synchronized void setCache(boolean isCache) {
		this.isCache = isCache;
	}
	
	public RegisterBean getRegisterBean() {
		// Each DBHelper mode except delete-all takes the table name from here, so it must be set
		// before dbOperations is called.
		return registerBean;
	}

	public void setRegisterBean(RegisterBean registerBean) {
		this.registerBean = registerBean;
	}

}
