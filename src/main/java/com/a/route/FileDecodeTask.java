/*
 * Decodes a tile image already stored on disk at tile.filepath into the tile's bitmap, then
 * reports the tile to the downloader's listeners. The path, not the URL, is the key in the
 * loader's shared downloadingFiles set, so a second decode of the same file is skipped while one
 * is running.
 */
package com.a.route;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class FileDecodeTask implements Comparable<FileDecodeTask>, Runnable {
	final TileDownloader loader;
	private Tile tile;

	// Package-level entry point used by the downloader
	FileDecodeTask(TileDownloader loader, Tile tile, byte marker) {
		this(loader, tile);
	}

	private FileDecodeTask(TileDownloader loader, Tile tile) {
		this.loader = loader;
		this.tile = tile;
	}

	@Override
	public final void run() {		
		// A non-null URL is still required here, although only the path is read.
		if (tile != null && tile.url != null && !this.loader.downloadingFiles.contains(tile.filepath)) {
			this.loader.downloadingFiles.add(tile.filepath);
			BitmapFactory.Options option = null;
			try {
				File file = new File(tile.filepath);
				FileInputStream fis = new FileInputStream(file);
				option = new BitmapFactory.Options();
				option.inPurgeable = true;
				option.inDither = true;					

				tile.fileToSave = BitmapFactory.decodeStream(fis);
				if (tile.fileToSave == null) {
					tile.setError(true);
				}

				fis.close();
			} catch (OutOfMemoryError e) {
				tile.setError(true);
				tile.memoryErr = true;
			} catch (IOException e) {
				tile.setError(true);
			} catch (Exception e) {
				tile.setError(true);
			} finally {
				this.loader.downloadingFiles.remove(tile.filepath);
			}

			// Listeners are notified after success or any caught failure, provided matchzoom is
			// set.
			if (tile.matchzoom) { // 돌아오는 tile의 zoom이 같은 지 확인
				final List<TileListener> tilecallbacks = new ArrayList<TileListener>(this.loader.downloaderCallbacks);

				for (TileListener c : tilecallbacks) {
					c.tileDownloaded(tile);
				}
			}
		}
	}

	@Override
	public final int compareTo(FileDecodeTask loadTask) {
		return 0;
	}
}
