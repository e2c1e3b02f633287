/*
 * Maps registered bean classes to SQLite tables and runs cache reads and writes on background
 * threads. init must run first: it opens the database through DBService off the calling thread and
 * only then posts DB_INIT, so dbService stays null until that point. dbDeserialization creates or
 * rebuilds a table from a RegisterBean and records a template bean per table in baseBeanMap, which
 * later reads copy for each row. dbOperations hands a DataBean and a mode to the synchronized
 * RWDBTool, which dispatches to query, save or delete helpers and reports through SendMessage.
 * Values reach columns through reflected getters and come back through setters.
 */
package com.evrilix.app.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.RegisterBean;
import com.evrilix.app.cache.service.CacheService;
import com.evrilix.app.cache.util.CacheModular;
import com.evrilix.app.cache.util.DateTools;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.cache.util.ReflectUtil;
import com.evrilix.app.cache.util.SendMessage;
import com.evrilix.app.cache.util.StringTools;
import com.evrilix.app.cache.util.MessageCode.DBCode;
import com.evrilix.app.cache.util.MessageCode.DataCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库操作帮助类
 */
public class DBHelper {

	private static DBHelper dbHelper;
	private DBService dbService;
	/**
	 * Maps each table name to its template bean, filled by dbDeserialization; deleteAllData
	 * empties exactly these tables, and getDataByDB copies the template for each row.
	 */
	private Map<String, BaseBean> baseBeanMap = Collections.synchronizedMap(new HashMap<String, BaseBean>());// 缓存工具
	/**
	 * Context from init, read by the background thread to obtain DBService.
	 */
	private Context self;

	public static DBHelper getDBHelper() {
		if (dbHelper == null) {
			dbHelper = new DBHelper();
		}
		return dbHelper;
	}

	/**
	 * 初始化DBService
	 */
	public void init(Context context) {
		self = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbService = DBService.getDBService(self);
				// The database is opened on the new thread so the caller does not wait on database
				// I/O; DB_INIT is sent only after openDB returns.
				dbService.openDB();
				Message message = new Message();
				message.what = DBCode.DB_INIT; // 数据库初始化完成
				CacheService.self.cacheHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 数据库反序列化，并建表
	 * 
	 * @param dataBean
	 *            数据载体
	 * @param registerBean
	 *            注册的Bean
	 */
	public void dbDeserialization(final DataBean dataBean,
			final RegisterBean registerBean) {
		// Runs on its own thread, then posts DB_SERIALIZATION with the same DataBean so the cache
		// service can continue once the table is ready.
		new Thread() {
			public void run() {
				boolean isModify = false;
				List<String> sqlList = new ArrayList<String>();
				// Field name to field type for the registered class; both the column check and the
				// CREATE statement use it.
				HashMap<String, Class<?>> map = ReflectUtil.getFieldMap(registerBean.getBeanClass());
				boolean isExist = dbService.isTableExist(registerBean.getBeanName());
				// For an existing table, each reflected field must have a column; extra columns in
				// the table do not trigger a rebuild.
				if (isExist) {
					String[] mapSets = new String[map.size()];
					String[] mapSets1 = map.keySet().toArray(mapSets);
					// 表中缺少任一字段时需要重建
					for (int i = 0; i < mapSets1.length; i++) {
						if (!dbService.checkColumnExist(registerBean.getBeanName(), mapSets1[i])) {
							isModify = true;
							break;
						}
					}
					// A rebuild drops the table, so stored rows are lost; the cache entry is reset
					// to an empty MessageDataBean and the template is re-registered first.
					if (isModify) {
						// 删除原有的记录
						CacheModular.delete(registerBean.getBeanName());
						CacheModular.add(registerBean.getBeanName(),new MessageDataBean());
						deleteBean(registerBean.getBeanName());
						insertBean(registerBean.getBeanName(), (BaseBean) ReflectUtil.getNewBean(registerBean.getBeanClass()));
						String sqlString = "drop table if exists "+ registerBean.getBeanName();
						sqlList.add(sqlString);
						sqlString = createSql(registerBean.getBeanName(), registerBean.getPrimaryKeyName(), map);
						sqlList.add(sqlString);
						MLog.i("数据库反序列化并建表成功！");
					} else {
						// Schema already matches: only the template is registered and no SQL is
						// queued.
						insertBean(registerBean.getBeanName(), (BaseBean) ReflectUtil.getNewBean(registerBean.getBeanClass()));
					}
				} else {
					// No table yet: register an empty cache entry and the template, then
					// drop-if-exists and create.
					CacheModular.add(registerBean.getBeanName(),new MessageDataBean());
					insertBean(registerBean.getBeanName(), (BaseBean) ReflectUtil.getNewBean(registerBean.getBeanClass()));
					String sqlString = "drop table if exists " + registerBean.getBeanName();
					sqlList.add(sqlString);
					sqlString = createSql(registerBean.getBeanName(), registerBean.getPrimaryKeyName(), map);
					sqlList.add(sqlString);
					MLog.i("数据库反序列化并建表成功！");
				}
				for (int i = 0; i < sqlList.size(); i++) {
					dbService.updateTable(sqlList);
				}
				Message msg = new Message();
				msg.what = DBCode.DB_SERIALIZATION; // 建表完成
				msg.obj = dataBean;
				CacheService.self.cacheHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 根据类字段，动态建表
	 * @param beanName
	 * @param primaryKeyName
	 * @param map
	 * @return 建表sql
	 */
	private String createSql(String beanName, String primaryKeyName, HashMap<String, Class<?>> map) {
		// Example: table user, key id, fields id:int and name:String give "create table user(id
		// int PRIMARY KEY ,name text);". Non-key columns follow HashMap order, so their order is
		// not fixed.
		StringBuffer sb = new StringBuffer();
		sb.append("create table " + beanName + "(");
		if (!StringTools.isNullOrEmpty(primaryKeyName)) {
			sb.append(primaryKeyName + " " + getSqlType(map.get(primaryKeyName)) + " PRIMARY KEY" + " ,");
			// Removing the key from the passed map keeps the loop below from declaring that column
			// twice.
			map.remove(primaryKeyName);
		}
		// When the key was the only field, this strips the trailing comma, giving "create table
		// t(id int PRIMARY KEY );".
		if(map.isEmpty()){
			sb.deleteCharAt(sb.length()-1);
		}
		String[] mapSets = new String[map.size()];
		String[] mapSets1 = map.keySet().toArray(mapSets);
		for (int i = 0; i < mapSets1.length; i++) {
			sb.append(mapSets1[i] + " " + getSqlType(map.get(mapSets1[i])));
			if (i != mapSets1.length - 1) {
				sb.append(",");
			}
		}
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 通过beanName查询
	 * @param key
	 * @return baseBean
	 */
	public BaseBean queryBean(String key) {
		// Returns null when no template was registered under the key.
		BaseBean baseBean = baseBeanMap.get(key);
		return baseBean;
	}

	/**
	 * 记录数据库中以类为标识的信息
	 * @param key
	 * @param baseBean
	 */
	public void insertBean(String key, BaseBean baseBean) {
		// A later call with the same key replaces the earlier template.
		baseBeanMap.put(key, baseBean);
	}
	
	/**
	 * 删除数据库记录的以类为标识的信息
	 * @param key
	 */
	public void deleteBean(String key) {
		baseBeanMap.remove(key);
	}

	/**
	 * 异步数据库操作
	 * @param dataBean
	 * @param isrw
	 */
	public void dbOperations(final DataBean dataBean, final int isrw) {
		// Each call starts its own thread; RWDBTool's lock runs them one at a time, but concurrent
		// calls have no fixed order.
		new Thread() {
			public void run() {
				RWDBTool(dataBean, isrw);
			}
		}.start();
	}

	/**
	 * 同步数据库操作
	 * @param dataBean
	 * @param isrw
	 */
	private synchronized void RWDBTool(DataBean dataBean, int isrw) {
		Cursor cursor;
		Map<String, MessageDataBean> dataMap;
		List<BaseBean> array;
		ContentValues values;
		// Read modes reply with GET_DATA_FROM_DB carrying the filled DataBean; the other handled
		// modes reply with SUCCESS, and an unknown mode sends nothing.
		switch (isrw) {
		case DBCode.DB_READ_MODEL: // 通过指定beanName来查询数据表
			cursor = dbService.query(dataBean.getRegisterBean().getBeanName(), null, null, null);
			dataMap = getDataByDB(dataBean, cursor);
			cursor.close();
			dataBean.setDataMap(dataMap);
			SendMessage.sendMessage(DBCode.GET_DATA_FROM_DB,dataBean);
			break;
		case DBCode.DB_WRITE_MODEL: // 更新数据库指定数据表
			// Full replace: saveDataToDB empties the table before inserting the map's rows.
			saveDataToDB(dataBean.getRegisterBean().getBeanName(),dataBean.getDataMap());
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_DELETE_ALL_MODEL: // 清空数据库
			deleteAllData();
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_DELETE_MODEL: // 删除指定数据表所有数据
			dbService.delete(dataBean.getRegisterBean().getBeanName(), null);
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_SQL_DELETE_MODEL: // 删除数据表指定数据
			dbService.delete(dataBean.getRegisterBean().getBeanName(), dataBean.getSqlString());
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_SQL_WRITE_MODEL: // 插入数据
			array = dataBean.getDbData();
			// Appends rows without clearing the table, unlike the write mode.
			for (BaseBean baseBean : array) {
				List<String> list = ReflectUtil.getFieldList(baseBean);
				values = setValues(list, baseBean);
				dbService.insert(dataBean.getRegisterBean().getBeanName(),values);
			}
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_SQL_UPDATE_MODEL: // 更新数据表指定数据
			dbService.update(dataBean.getRegisterBean().getBeanName(),dataBean.getSqlString());
			SendMessage.sendMessage(DataCode.SUCCESS);
			break;
		case DBCode.DB_SQL_READ_MODEL: // 通过指定sql来查询数据表
			// The DataBean's SQL string is the query condition; the rows are then converted the
			// same way as in a full-table read.
			cursor = dbService.query(dataBean.getRegisterBean().getBeanName(),dataBean.getSqlString());
			dataMap = getDataByDB(dataBean, cursor);
			cursor.close();
			dataBean.setDataMap(dataMap);
			SendMessage.sendMessage(DBCode.GET_DATA_FROM_DB,dataBean);
			break;
		default:
			break;
		}

	}

	/**
	 * 删除所有数据表
	 */
	public void deleteAllData() {
		// Only tables registered in baseBeanMap are emptied, and the tables themselves remain.
		// Iteration holds the map's lock, as iterating a synchronizedMap view requires.
		Set<String> set = baseBeanMap.keySet();
		synchronized (baseBeanMap) {
			for (String key : set) {
				dbService.delete(key, null);
			}
		}
	}

	/**
	 * 保存数据到具体表
	 * @param beanName
	 * @param dataMap
	 */
	public void saveDataToDB(String beanName, Map<String, MessageDataBean> dataMap) {
		ContentValues values;
		// Rows are replaced, not merged, and the list under every map key goes into the same
		// table.
		dbService.delete(beanName, null);
		Set<String> set = dataMap.keySet();
		for (String key : set) {
			List<BaseBean> array = dataMap.get(key).getDataList();
			for (BaseBean baseBean : array) {
				List<String> list = ReflectUtil.getFieldList(baseBean);
				values = setValues(list, baseBean);
				dbService.insert(beanName, values);
			}
		}

	}

	/**
	 * 将查询结果转换为数据Map
	 * 
	 * @return dataMap
	 */
	public Map<String, MessageDataBean> getDataByDB(DataBean dataBean,
			Cursor cursor) {
		String beanName = dataBean.getRegisterBean().getBeanName();
		// The result always has one entry under the table name; with no rows, its MessageDataBean
		// gets no list set.
		Map<String, MessageDataBean> map = new HashMap<String, MessageDataBean>();
		MessageDataBean dataListBean = new MessageDataBean();
		if (cursor.moveToFirst()) {
			List<BaseBean> list = new ArrayList<BaseBean>();
			// The table's registered template seeds the first row, and each row's bean is passed
			// to getNewBean to obtain the next.
			BaseBean baseBean = queryBean(beanName);
			do {
				baseBean = (BaseBean) ReflectUtil.getNewBean(baseBean);
				Map<String, Class<?>> fieldMap = ReflectUtil.getFieldMap(baseBean);
				Iterator<String> it = fieldMap.keySet().iterator();
				while (it.hasNext()) {
					String filedName = it.next();
					// Each field is read from the column of the same name, and getCursorData
					// chooses the Cursor getter by field type.
					Object data = getCursorData(fieldMap.get(filedName),cursor, filedName);
					ReflectUtil.setter(baseBean, filedName, data);
				}
				list.add(baseBean);
			} while (cursor.moveToNext());
			dataListBean.setDataList(list);
		}
		map.put(beanName, dataListBean);
		return map;
	}

	/**
	 * 获取数据表中对应字段的查询结果内容
	 * 
	 * @param clazz
	 * @param cursor
	 * @param columnName
	 * @return data
	 */
	private Object getCursorData(Class<?> clazz, Cursor cursor, String columnName) {
		// Primitive fields are matched by type name, and Integer, Long and Boolean by class. Other classes are instantiated only to test
		// their type, so they need an accessible no-arg constructor; on failure, or for an
		// unlisted type, the field gets null.
		Object data = null;
		try {
			if (clazz.getName().equals("int")) {
				data = cursor.getInt(cursor.getColumnIndex(columnName));
			} else if (clazz.getName().equals("long")) {
				data = cursor.getLong(cursor.getColumnIndex(columnName));
			} else if (clazz.getName().equals("boolean")) {
				// setValues stores booleans as the text "true" or "false", so any other stored
				// text reads back as false.
				data = cursor.getString(cursor.getColumnIndex(columnName)).equals("true");
			} else if (clazz == Integer.class) {
				data = cursor.getInt(cursor.getColumnIndex(columnName));
			} else if (clazz == Long.class) {
				data = cursor.getLong(cursor.getColumnIndex(columnName));
			} else if (clazz == Boolean.class) {
				data = cursor.getString(cursor.getColumnIndex(columnName)).equals("true");
			} else {
				Object obj = clazz.newInstance();
				if (obj instanceof String) {
					data = cursor.getString(cursor.getColumnIndex(columnName));
				} else if (obj instanceof Integer) {
					data = cursor.getInt(cursor.getColumnIndex(columnName));
				} else if (obj instanceof Long) {
					data = cursor.getLong(cursor.getColumnIndex(columnName));
				} else if (obj instanceof Boolean) {
					data = cursor.getString(cursor.getColumnIndex(columnName)).equals("ture");
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 保存缓存中的List到数据库
	 * @param beanName
	 */
	public void saveListToDB(String beanName) {
		ContentValues values;
		// Replaces the table's rows with the list cached in CacheModular under the same name; the
		// table is emptied first.
		dbService.delete(beanName, null);
		List<BaseBean> array = CacheModular.query(beanName).getDataList();
		for (BaseBean baseBean : array) {
			List<String> list = ReflectUtil.getFieldList(baseBean);
			values = setValues(list, baseBean);
			dbService.insert(beanName, values);
		}
	}

	/**
	 * 设置ContentVlaues
	 * @param list
	 * @param baseBean
	 * @return values
	 */
	private ContentValues setValues(List<String> list, BaseBean baseBean) {
		// Null becomes the text "null", Integers and Strings keep their type, and Booleans and
		// Longs become text. Dates become a millisecond count from DateTools, and other types are
		// left out. Example: active=true, count=3L gives active="true", count="3".
		ContentValues values = new ContentValues();
		for (String key : list) {
			Object object = ReflectUtil.getter(baseBean, key);
			if (object == null) {
				values.put(key, "null");
			} else if (object instanceof Integer|| object.getClass().equals(int.class)) {
				values.put(key, (Integer) object);
			} else if (object instanceof String) {
				values.put(key, (String) object);
			} else if (object instanceof Boolean|| object.getClass().equals(boolean.class)) {
				values.put(key, ((Boolean) object).toString());
			} else if (object instanceof Long|| object.getClass().equals(long.class)) {
				values.put(key, String.valueOf(((Long) object)));
			} else if (object instanceof Date) {
				values.put(key, Long.valueOf(DateTools.getDateTimeMilliSecond((Date) object)));
			}
		}
		return values;
	}

	/**
	 * 根据JAVA数据类型得到SQL类型
	 * @param clazz
	 * @return sqlType
	 */
	private String getSqlType(Class<?> clazz) {
		String sqlType = null;
		// Only int, float and double types get numeric columns; long, boolean, String, Date and
		// any other type map to text.
		if (clazz == Integer.class || clazz == int.class) {
			sqlType = "int";
		} else if (clazz == Float.class || clazz == float.class) {
			sqlType = "float";
		} else if (clazz == Double.class || clazz == double.class) {
			sqlType = "double";
		} else {
			sqlType = "text";
		}
		return sqlType;
	}

}
