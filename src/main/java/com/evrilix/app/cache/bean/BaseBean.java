/*
 * Common serializable root type that every cached bean class extends.
 */
package com.evrilix.app.cache.bean;

import java.io.Serializable;

/**
 * 基础bean数据类，所有的业务bean类要继承于此类
 */
public class BaseBean implements Serializable{

	private static final long serialVersionUID = 4602782616786974191L;

}
