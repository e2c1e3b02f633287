/*
 * Holds an in-memory synchronized map of MessageDataBean by key. init must run first, because map
 * is null until then; init also sends CACHE_INIT from a new background thread. A lookup for an
 * unknown key returns a placeholder bean instead of null.
 */
package com.evrilix.app.cache.util;

import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.db.DBHelper;
import com.evrilix.app.cache.util.MessageCode.CacheCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheModular {
	public static Map<String , MessageDataBean> map ;
	
	public static void init() {
		map = Collections.synchronizedMap(new HashMap<String , MessageDataBean>());
		new Thread(new Runnable() {
			@Override
			public void run() {
				SendMessage.sendMessage(CacheCode.CACHE_INIT);
			}
		}).start();
	}
	
	
	public static void delete(String key){
		map.remove(key);
	} 
	
	/**
	 * Clears the database, then replaces each cached value with an empty bean and keeps the keys.
	 * Iterating a synchronized map's key set needs the manual lock on map. Replacing the values of
	 * existing keys changes no structure, so the loop can call put while it iterates.
	 */
	public static void deleteAll(){
		try{
			DBHelper.getDBHelper().deleteAllData();
			synchronized (map) {
				for (String natureName : map.keySet()) {
					map.put(natureName, new MessageDataBean());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	} 

	public static void add(String key ,MessageDataBean bean){
		map.put(key, bean);
	}

	/**
	 * A missing key, or one mapped to null, gives a new bean carrying the message text.
	 */
	public static MessageDataBean query(String key){
		MessageDataBean bean;
		if(map.get(key)==null){
			bean = new MessageDataBean();
			bean.setMessage("没有更多数据");
		}else{
			bean = map.get(key);
		}
		
		return bean;
	}

}
