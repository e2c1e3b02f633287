package com.evrilix.app.cache.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 反射工具：读取Bean的字段(不含静态字段)并按字段名取值、赋值
 */
public class ReflectUtil {

	/**
	 * 类及其父类中的实例字段
	 */
	private static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field getField(Class<?> clazz, String fieldName) {
		for (Field field : getFields(clazz)) {
			if (field.getName().equals(fieldName)) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	/**
	 * 字段名 → 字段类型
	 */
	public static HashMap<String, Class<?>> getFieldMap(Class<?> clazz) {
		HashMap<String, Class<?>> map = new HashMap<String, Class<?>>();
		for (Field field : getFields(clazz)) {
			map.put(field.getName(), field.getType());
		}
		return map;
	}

	public static HashMap<String, Class<?>> getFieldMap(Object bean) {
		return getFieldMap(bean.getClass());
	}

	/**
	 * 字段名列表
	 */
	public static List<String> getFieldList(Object bean) {
		List<String> list = new ArrayList<String>();
		for (Field field : getFields(bean.getClass())) {
			list.add(field.getName());
		}
		return list;
	}

	/**
	 * 新建该类的实例(需无参构造方法)，失败时返回null
	 */
	public static Object getNewBean(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 新建与该对象同类的实例
	 */
	public static Object getNewBean(Object bean) {
		return getNewBean(bean.getClass());
	}

	/**
	 * 取字段值，字段不存在或不可读时返回null
	 */
	public static Object getter(Object bean, String fieldName) {
		try {
			Field field = getField(bean.getClass(), fieldName);
			return field == null ? null : field.get(bean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 给字段赋值，字段不存在或类型不符时不赋值
	 */
	public static void setter(Object bean, String fieldName, Object value) {
		try {
			Field field = getField(bean.getClass(), fieldName);
			if (field != null) {
				field.set(bean, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
