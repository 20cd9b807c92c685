/*
 * Pairs a traffic tile bitmap with its load time in milliseconds, which TileCache checks to drop
 * entries older than five minutes.
 */
package com.a.route;

import android.graphics.Bitmap;

public final class TrafficTile {

	final TileCache mOwner;
	
	private Bitmap mTrafficTile;
	private long mLoadTime;

	public TrafficTile(TileCache owner, Bitmap trafficTile, long loadTime) {
		 
		mOwner = owner;
		mTrafficTile = trafficTile;
		mLoadTime = loadTime;
	}
	
	public final Bitmap getTrafficeTile() {
		return mTrafficTile;
	}
	
	public final long getloadTime() {
		return mLoadTime;
	}

}
