/*
 * A tile that also records the directory holding its tile files, a tile id, and its own references
 * to source, type and loader; the grid position and zoom are passed on to Tile.
 */
package com.a.route;

import android.graphics.Bitmap;

import java.io.File;

public final class LocalTile extends Tile {
	public final File dirWithTiles;
	public final String tileId;
	public final MapTileSource tileSource;
	public final int type;
	final TileDownloader loader2;

	public LocalTile(final TileDownloader aLoader, final File dir, final String url, Bitmap file, String tileId, MapTileSource tileSource, int xTile, int yTile, int zoom,
			int aType) {
		super(aLoader, url, file, xTile, yTile, zoom, tileSource, aType);
		loader2 = aLoader;
		dirWithTiles = dir;
		this.tileSource = tileSource;
		this.tileId = tileId;
		this.type = aType;
	}
}
