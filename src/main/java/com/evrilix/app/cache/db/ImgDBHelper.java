/*
 * Maps an image URL to a generated numeric name stored in the img table, so picture cache files
 * can be named by that id. queryData(str, context) looks up the name and creates one when it is
 * absent; queryData(context, str) only looks it up. Both set the context and DBService that
 * insertData and getCount use, so one of them must run before those.
 */
package com.evrilix.app.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrilix.app.cache.util.IdGeneratorTools;
import com.evrilix.app.cache.util.SDDataUtil;
import com.evrilix.app.cache.util.StringUtil;

import java.io.File;

public class ImgDBHelper { 
	
	
	private static ImgDBHelper imgDbHelper; 
	private DBService dbService; 
	private static final String IMAGE_TABLE_NAME="img"; 
	private static final String IMAGE_KEY ="imgurl"; 
	private static final String IMAGE_VALUE ="imgname";
	/**
	 * Once the table holds this many rows, the next insert empties it and deletes the picture
	 * cache directory.
	 */
	private static final int MAX_COUNT = 400;
	private Context self;

	public static ImgDBHelper getDBHelper() {
		if(imgDbHelper == null) imgDbHelper = new ImgDBHelper(); 
		return imgDbHelper; 
	}
	/**
	 * Yields "create table img (imgurl  text ,imgname text  ) " with no key, so the schema does
	 * not prevent duplicate URLs.
	 */
	public String createSql(){
		StringBuffer sb = new StringBuffer();
		sb.append("create table "+IMAGE_TABLE_NAME+" ("+IMAGE_KEY+"  text ,")
		  .append(IMAGE_VALUE+" text  ");
		sb.append(") ");
		return sb.toString();
	}
	
	
	private String insertData(String str) { 
		// Stays 0 when id generation throws; then no row is written and an empty string is
		// returned.
		long nextLong = 0;
		if(getCount()>= MAX_COUNT) {
			dbService.delete(IMAGE_TABLE_NAME, null);
			//删除所有文件
			SDDataUtil.delete(new File(SDDataUtil.getPictureCachePath(self)));
		}
		try{
			nextLong = IdGeneratorTools.Instance().NextLong(); 
		}catch (Exception e) {
			e.printStackTrace();
		}
		

		if (nextLong != 0) {
			ContentValues values = new ContentValues();
			values.put(IMAGE_KEY, str);
			values.put(IMAGE_VALUE, nextLong+"");
			dbService.insert(IMAGE_TABLE_NAME, values);
		} 
 		 
		return nextLong==0?"":(nextLong+""); 
	}
	/**
	 * 获取图片数量
	 * @return 图片数量
	 */
	private int getCount() {
		 int mCount = 0; 
		 // An empty condition string queries the whole table.
		 Cursor cursor = dbService.query(IMAGE_TABLE_NAME, "");
		 if(cursor.moveToFirst()){
			 mCount = cursor.getCount();
		 }
		 cursor.close();
		 return mCount;
	 }

	/**
	 * 转义sql字符串中的单引号
	 */
	private static String escape(String value) {
		// Doubles single quotes so the URL stays inside the quoted literal; for example, it's
		// becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	public String queryData(String  str,Context context ) { 
		self = context;
		dbService = DBService.getDBService(self); 
		 Cursor query; 
		 String name ="";
		 try{
			 query= dbService.query(IMAGE_TABLE_NAME, "where "+IMAGE_KEY+"='"+escape(str)+"'"); 
			 // If several rows match, the last row's name is kept.
			 while (query.moveToNext()){
				 name = query.getString(query.getColumnIndex(IMAGE_VALUE));
			 } 
			 query.close();
		 }catch (Exception e) {
			e.printStackTrace();
		}
		 
		 // An empty name, from no matching row or a failed query, leads to a new name being
		 // created.
		 if(StringUtil.isNullOrEmpty(name)) {
			 name = insertData(str);
		 }
		return name; 
	}
	
	public String queryData(Context context,String  str) { 
		self = context;
		dbService = DBService.getDBService(self); 
		 Cursor query; 
		 String name ="";
		 try{
			 query= dbService.query(IMAGE_TABLE_NAME, "where "+IMAGE_KEY+"='"+escape(str)+"'"); 
			 while (query.moveToNext()){
				 name = query.getString(query.getColumnIndex(IMAGE_VALUE));
			 } 
			 query.close();
		 }catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string when no row matches or the query fails.
		return name; 
	}
}
