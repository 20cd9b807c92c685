/*
 * Owns two thread pools. Tile URL downloads run on up to four threads at once, while stored tiles
 * are decoded one at a time in queue order. Each task is handed this downloader, so it can reach
 * the package-private lists. Those lists are copy-on-write so threads of both pools can iterate
 * them while other threads add or remove entries.
 */
package com.a.route;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads tiles in the background: downloadRequest fetches a tile from its URL (DownloadTask),
 * requestToFileDownload decodes a tile stored on disk (FileDecodeTask). A tile already in
 * progress (its URL or file in downloadingFiles) is not loaded twice. Every listener in
 * downloaderCallbacks is told of each finished tile.
 */
public class TileDownloader {

	private static final int DOWNLOAD_THREADS = 4;

	final List<String> downloadingFiles = new CopyOnWriteArrayList<String>();
	final List<TileListener> downloaderCallbacks = new CopyOnWriteArrayList<TileListener>();

	/**
	 * Requests beyond four running downloads wait in the pool's queue in arrival order.
	 */
	private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(DOWNLOAD_THREADS);
	/**
	 * A single thread, so stored files are decoded one after another in the order requested.
	 */
	private final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();

	/** Queues the download of the tile from its URL. */
	public void downloadRequest(Tile tile) {
		downloadExecutor.execute(new DownloadTask(this, tile, (byte) 0));
	}

	/** Queues the decoding of the tile from its stored file. */
	public void requestToFileDownload(Tile tile) {
		fileExecutor.execute(new FileDecodeTask(this, tile, (byte) 0));
	}
}
