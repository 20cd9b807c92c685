/*
 * Adapts the platform LruCache to this package: the wrapper methods forward to get, put, size and
 * evictAll, and sizeOf makes maxSize a budget in KB whenever the values are bitmaps.
 */
package com.a.route;

import android.graphics.Bitmap;

/**
 * The memory cache of tile images: least recently used entries go first once the total size
 * passes the maximum. A bitmap counts by its size in KB (a 512x512 ARGB tile counts 1024), any
 * other value as 1.
 */
class LruCache<K, V> extends android.util.LruCache<K, V> {

	LruCache(int maxSize) {
		super(maxSize);
	}

	final V getCache(K key) {
		return get(key);
	}

	final V putCache(K key, V value) {
		return put(key, value);
	}

	/** The total size of the entries held. */
	final int getSize() {
		return size();
	}

	final void allEvict() {
		evictAll();
	}

	@Override
	protected int sizeOf(K key, V value) {
		if (value instanceof Bitmap) {
			// Integer division rounds down, so max keeps small bitmaps from weighing nothing: a
			// 10x10 ARGB bitmap is 400 bytes, 400 / 1024 = 0, and it is counted as 1.
			return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
		}
		return 1;
	}
}
