package com.evrilix.app.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrilix.app.cache.util.MLog;

import java.util.List;

/**
 * 缓存数据库服务：打开、关闭数据库，以及DBHelper、ImgDBHelper使用的表操作
 */
public class DBService {

	private static final String DB_NAME = "cache.db"; // 数据库文件名
	private static DBService dbService;
	private Context context;
	private SQLiteDatabase db;

	private DBService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DBService getDBService(Context context) {
		if (dbService == null) {
			dbService = new DBService(context);
		}
		return dbService;
	}

	/**
	 * 打开(不存在时创建)数据库，并建立图片表
	 */
	public synchronized void openDB() {
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			if (!isTableExist("img")) {
				db.execSQL(ImgDBHelper.getDBHelper().createSql());
			}
		}
	}

	public synchronized void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	private SQLiteDatabase getDB() {
		if (db == null || !db.isOpen()) {
			openDB();
		}
		return db;
	}

	/**
	 * 数据表是否存在
	 */
	public synchronized boolean isTableExist(String tableName) {
		Cursor cursor = null;
		try {
			cursor = getDB().rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { tableName });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 数据表中是否有该字段
	 */
	public synchronized boolean checkColumnExist(String tableName, String columnName) {
		Cursor cursor = null;
		try {
			cursor = getDB().rawQuery("select * from " + tableName + " limit 0", null);
			return cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 在一个事务中依次执行建表、删表等sql语句；出错时回滚
	 */
	public synchronized void updateTable(List<String> sqlList) {
		SQLiteDatabase database = getDB();
		database.beginTransaction();
		try {
			for (String sql : sqlList) {
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MLog.e("updateTable: " + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 查询数据表
	 */
	public synchronized Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs) {
		return getDB().query(tableName, columns, selection, selectionArgs, null, null, null);
	}

	/**
	 * 按sql条件查询数据表，如 query("img", "where imgurl='...'")
	 */
	public synchronized Cursor query(String tableName, String sqlString) {
		return getDB().rawQuery("select * from " + tableName + " " + (sqlString == null ? "" : sqlString), null);
	}

	public synchronized long insert(String tableName, ContentValues values) {
		return getDB().insert(tableName, null, values);
	}

	/**
	 * 删除数据；whereClause为null时删除全部
	 */
	public synchronized int delete(String tableName, String whereClause) {
		try {
			return getDB().delete(tableName, whereClause, null);
		} catch (Exception e) {
			MLog.e("delete: " + e.getMessage());
			return 0;
		}
	}

	/**
	 * 按sql更新数据表，如 update("user", "set name='a' where id=1")
	 */
	public synchronized void update(String tableName, String sqlString) {
		getDB().execSQL("update " + tableName + " " + sqlString);
	}
}
