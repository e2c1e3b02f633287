/*
 * Stores strings, maps and lists in the app's private "settings" SharedPreferences through one
 * shared instance. initShared must run before any other call, because the getters and savers use
 * the preferences and editor it sets. Maps and lists are Java-serialized, Base64-encoded without
 * line breaks and stored as strings, and the matching getters reverse those steps.
 */
package com.evrilix.app.cache.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class PreferencesService {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static PreferencesService preferencesService;

	/**
	 * Created lazily on the first call and reused afterwards, so the state set by initShared is
	 * seen by every caller that goes through this method.
	 */
	public static PreferencesService getPreferencesService() {
		if (preferencesService==null){
			preferencesService = new PreferencesService();
		}
		return preferencesService;
	}

	public void initShared(Context context) throws NullPointerException {
		this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// One editor is kept and reused for all writes; each save or remove calls commit at once,
		// so the change is written synchronously before the method returns.
		this.editor = preferences.edit();
	}

	public String getValueByKey(String key) {
		// A missing key yields the empty string rather than null.
		return this.preferences.getString(key, "");
	}

	public Map<String, String> getMapValueByKey(String mapkey) {
		String previousCityListBase64 = this.preferences.getString(mapkey, "");
		byte[] base64Bytes = Base64.decode(previousCityListBase64,
				Base64.NO_WRAP);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		Map map = null;
		try {
			// For a key never saved, the empty string decodes to zero bytes, so constructing the
			// stream throws; every failure, including a stored value that is not a Map, is caught
			// and null is returned.
			ObjectInputStream ois = new ObjectInputStream(bais);
			map = (Map) ois.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}

	public List getListValueByKey(String listkey) {
		String previousCityListBase64 = this.preferences.getString(listkey, "");
		byte[] base64Bytes = Base64.decode(previousCityListBase64,
				Base64.NO_WRAP);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		List list = null;
		try {
			// Same decode path as the map getter: a missing key or a stored value of another type
			// gives null.
			ObjectInputStream ois = new ObjectInputStream(bais);
			list = (List) ois.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	public void saveValueByKey(String key, String value) {
		this.editor.putString(key, value);
		this.editor.commit();
	}

	@SuppressWarnings("unchecked")
	public void saveMapValueByKey(String mapkey, Map<String, String> map) {
		ByteArrayOutputStream toByte = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					toByte);
			oos.writeObject(map);
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here leaves the value already stored under the key untouched.
			return;
		}
		String payCityMapBase64 = new String(
				Base64.encodeToString(toByte.toByteArray(), Base64.NO_WRAP));
		this.editor.putString(mapkey, payCityMapBase64);
		this.editor.commit();
	}

	@SuppressWarnings("unchecked")
	public void saveListValueByKey(String mapkey, List list) {
		ByteArrayOutputStream toByte = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					toByte);
			oos.writeObject(list);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		String payCityMapBase64 = new String(
				Base64.encodeToString(toByte.toByteArray(), Base64.NO_WRAP));
		this.editor.putString(mapkey, payCityMapBase64);
		this.editor.commit();
	}

	public void removeKey(String key) {
		this.editor.remove(key);
		this.editor.commit();
	}

	public void deleteAllValue() {
		// Unlike the other writers, this does nothing when initShared was never called.
		if(this.editor!=null){
			this.editor.clear();
			this.editor.commit();
		}
	}
}
