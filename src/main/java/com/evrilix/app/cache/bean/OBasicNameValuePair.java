/*
 * Request parameter that holds a name together with either a string value or a JSON array. It
 * implements the HTTP client NameValuePair interface, so it can be passed wherever that interface
 * is expected.
 */
package com.evrilix.app.cache.bean;

import org.apache.commons.httpclient.util.LangUtils;
import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * 请求参数体,重写 NameValuePair
 */
public class OBasicNameValuePair implements NameValuePair, Cloneable {

	private String name; // 参数名
	private String value; // 参数值
	private JSONArray array; // 参数的数组

	public OBasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public OBasicNameValuePair(String name, JSONArray array) {
		this.name = name;
		this.array = array;
	}

	/**
	 * 得到 key
	 * 
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 得到 value
	 * 
	 * @return value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * 得到 array
	 * 
	 * @return array
	 */
	public JSONArray getArray() {
		return this.array;
	}

	/**
	 * 重写 toString
	 * 
	 */
	@Override
	public String toString() {
		// Gives name=value, or only the name when value is null, as for array pairs; the array is
		// never printed.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.name);
		if (this.value != null) {
			buffer.append("=");
			buffer.append(this.value);
		}
		return buffer.toString();
	}

	/**
	 * 重写 equals
	 * 
	 */
	@Override
	public boolean equals(final Object object) {
		// Equality and hashing use only name and value, so two array pairs with the same name are
		// equal whatever their arrays hold. This pair's name must be non-null.
		boolean flag = false;
		if (object != null) {
			if (this == object) {
				flag = true;
			} else {
				if (object instanceof OBasicNameValuePair) {
					OBasicNameValuePair pair = (OBasicNameValuePair) object;
					if ((this.name.equals(pair.name))
							&& (LangUtils.equals(this.value, pair.value))) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 重写 hashCode
	 * 
	 */
	public int hashCode() {
		int hash = 17;
		hash = LangUtils.hashCode(hash, this.name);
		hash = LangUtils.hashCode(hash, this.value);
		return hash;
	}

	/**
	 * 重写 clone
	 * 
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the same JSONArray instance.
		return super.clone();
	}
}
