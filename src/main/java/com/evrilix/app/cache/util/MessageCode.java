/*
 * Integer message codes grouped by layer into nested classes: 100s for the data cache flow, 200s
 * for network, 300s for cache and 400s for database. No value repeats across the groups, so one
 * switch can tell any of them apart.
 */
package com.evrilix.app.cache.util;

/**
 * @Description: 消息状态码
 */
public class MessageCode {

	/** 数据缓存层消息状态码 **/
	public static class DataCode {
		/**
		 * Consecutive codes 100 to 110; a new code here must stay below 200 to keep clear of the
		 * network group.
		 */
		public static final int DATA_REQUEST = 100;// 数据请求
		public static final int DATA_WAIT_INIT = 101;// 数据等待初始化
		public static final int MODEL_CACHE_FROM_CACHE_TO_NET = 102;// 缓存丢向网络层
		public static final int MODEL_CACHE_FROM_NET_TO_DB = 103;// 网络层丢向数据库层操作数据
		public static final int MODEL_DATA_FROM_NET = 104;// 数据来自网络
		public static final int MODEL_DATA_FROM_CACHE = 105;// 数据来自缓存、数据库
		public static final int MODEL_DB_OPERATION = 106;// 数据库操作消息
		public static final int ERROR = 107; // 错误
		public static final int SUCCESS = 108; // 成功
		public static final int CLEAR_ALL_CACHE = 109; // 清空缓存
		public static final int COOKIE_TIME_OUT = 110;
	}

	/** 数据库层消息状态码 **/
	public static class DBCode {
		/**
		 * Consecutive codes 400 to 410, for model operations both by model and by raw SQL.
		 */
		public static final int DB_INIT = 400;// 数据库初始化
		public static final int DB_SERIALIZATION = 401;// 序列化model
		public static final int GET_DATA_FROM_DB = 402;// 数据库中获取model数据
		public static final int DB_READ_MODEL = 403;// 读取model
		public static final int DB_WRITE_MODEL = 404;// 写入model
		public static final int DB_DELETE_MODEL = 405;// 删除指定model
		public static final int DB_DELETE_ALL_MODEL = 406;// 删除所有model
		public static final int DB_SQL_READ_MODEL = 407;// 通过sql读取model
		public static final int DB_SQL_WRITE_MODEL = 408;// 通过sql写入model
		public static final int DB_SQL_UPDATE_MODEL = 409;// 通过sql更新model
		public static final int DB_SQL_DELETE_MODEL = 410;// 通过sql删除model
	}

	/** 网络层消息状态码 **/
	public static class NetCode {
		public static final int GET_DATA_FROM_NET = 200;// 网络中获取model数据
		/**
		 * GET is 202 and POST is 201, the reverse of their declaration order, so refer to them by
		 * name and not by position.
		 */
		public static final int NET_WORK_GET = 202;// GET方式与网络通讯
		public static final int NET_WORK_POST = 201;// POST方式与网络通信
	}

	/** 缓存层消息状态码 **/
	public static class CacheCode {
		public static final int CACHE_INIT = 300;// 数据缓存初始化
	}
}
