/*
 * A string-keyed LRU bitmap cache that keeps a reference to the TileCache that owns it.
 */
package com.a.route;

import android.graphics.Bitmap;

final class TileImageCache extends LruCache<String, Bitmap> {    

	final TileCache mOwner;
	TileImageCache(TileCache owner, int maxSize) {
		super(maxSize);
		mOwner = owner;
	}
}
