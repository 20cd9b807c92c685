/*
 * Callback receiving each tile a download or decode task finishes with matchzoom set.
 */
package com.a.route;

public interface TileListener {
	public void tileDownloaded(Tile tile);
}
