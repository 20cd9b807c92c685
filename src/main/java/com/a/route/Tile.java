/*
 * Holds one map tile's request data and its mutable result. The download and decode tasks fill in
 * the decoded bitmap, the error and out-of-memory flags, and read the retry count and file path.
 */
package com.a.route;

import android.graphics.Bitmap;

public class Tile {
	public final String url;

	public Bitmap fileToSave = null;
	public boolean error = false;
	public boolean memoryErr = false;
	public final int xTile, yTile;
	public final int zoom;
	public final MapTileSource tileSource;
	public final int type;
	public int retry = 0;
	public String filepath = "";
	/**
	 * When false, the tasks still load the tile but notify no listener.
	 */
	public boolean matchzoom = true;  // 기본적으로는 zoom이 서로 맞아야한다.
	
	final TileDownloader loader;

	public void setError(boolean value) {
		error = value;
	}

	public Tile(TileDownloader aLoader, String Url, Bitmap file, int xTile, int yTile, int zoom, MapTileSource tileSource, int aType) {
		loader = aLoader;
		url = Url;
		fileToSave = file;
		this.xTile = xTile;
		this.yTile = yTile;
		this.zoom = zoom;
		this.tileSource = tileSource;
		type = aType;
	}

	public Tile(TileDownloader aLoader, String Url, Bitmap file, MapTileSource tileSource, int aType) {
		loader = aLoader;
		url = Url;
		fileToSave = file;
		// -1 marks a tile with no grid position or zoom.
		xTile = -1;
		yTile = -1;
		zoom = -1;
		this.tileSource = tileSource;
		type = aType;
	}
}
