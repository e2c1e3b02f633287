package com.evrilix.app.core.view.imageloader;

/**
 * The support library's LruCache under the name this package uses (FileCache).
 */
public class LruCache<K, V> extends android.support.v4.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
