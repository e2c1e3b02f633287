/*
 * Describes one cached table: its name, its primary-key column and the bean class whose fields
 * define its columns. DBHelper reflects over that class to build and check the table. Every
 * accessor locks on the instance.
 */
package com.evrilix.app.cache.bean;

/**
 * 注册的实体类
 */
public class RegisterBean {

	private String beanName; // 操作的表名
	private String primaryKeyName; // 主键名
	private Class<?> beanClass; // Bean对象
	
	public synchronized String getBeanName() {
		return beanName;
	}
	
	public synchronized void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
	public synchronized String getPrimaryKeyName() {
		return primaryKeyName;
	}
	
	public synchronized void setPrimaryKeyName(String primaryKeyName) {
		this.primaryKeyName = primaryKeyName;
	}

	public synchronized Class<?> getBeanClass() {
		return beanClass;
	}

	public synchronized void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}
	
}
