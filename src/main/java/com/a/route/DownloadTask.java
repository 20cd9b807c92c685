/*
 * Fetches one map tile over HTTP, decodes the response into an RGB_565 bitmap stored on the tile,
 * and reports the result to the downloader's listeners. The loader's downloadingFiles collection
 * is shared state: the URL is added before the request and removed in the finally block, so
 * another task for the same URL arriving meanwhile does nothing. Every caught failure sets the
 * tile's error flag instead of propagating. Listeners hear about success and failure alike when
 * matchzoom is set.
 */
package com.a.route;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadTask implements Comparable<DownloadTask>, Runnable {
	final TileDownloader loader;
	private Tile tile;

	// Package-level entry point used by the downloader
	DownloadTask(TileDownloader loader, Tile tile, byte marker) {
		// The marker byte is ignored; construction goes through the private two-argument
		// constructor.
		this(loader, tile);
	}

	private DownloadTask(TileDownloader loader, Tile tile) {
		this.loader = loader;
		if (tile != null) {
			this.tile = tile;
		} else {
			this.tile = tile;
		}
	}

	@Override
	public final void run() {
		// Does nothing when the tile or its URL is null or the URL is already being fetched, and
		// no listener is told in that case.
		if (tile != null && tile.url != null && !this.loader.downloadingFiles.contains(tile.url)) {
			this.loader.downloadingFiles.add(tile.url);
			HttpClient httpclient = null;
			try {
				InputStream in = null;

				String tileURL = tile.url;	
				// For hd_tile URLs the tlpimg1 host fragment may be swapped. On the first try it
				// goes by row: yTile 4 gives 4%3=1 and tlpimg3, and yTile 5 gives remainder 2 and
				// keeps tlpimg1. On later tries it goes by retry count, with 3 or more using
				// tlpimg3.
				if(tileURL.indexOf("hd_tile") >= 0){
					if(tile.retry == 0){
						if(tile.yTile%3 == 0){
							tileURL = tileURL.replace("tlpimg1", "tlpimg2");
						}
						else if(tile.yTile%3 == 1){
							tileURL = tileURL.replace("tlpimg1", "tlpimg3");
						}							
					}
					else if(tile.retry == 1) {
						tileURL = tileURL.replace("tlpimg1", "tlpimg1");							
					}
					else if(tile.retry == 2) {
						tileURL = tileURL.replace("tlpimg1", "tlpimg2");							
					}
					else{
						tileURL = tileURL.replace("tlpimg1", "tlpimg3");	
					}
				}
				
				httpclient = new DefaultHttpClient();
				HttpParams httpParams = httpclient.getParams();
				// Connecting and each socket read time out after 10 seconds, and so does the wait
				// for a connection from the manager below.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				
				HttpGet httpGet = new HttpGet(tileURL);
				ConnManagerParams.setTimeout(httpParams, 10 * 1000);
				HttpResponse httpResponse = httpclient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						try {
							in = entity.getContent();
							BitmapFactory.Options option = new BitmapFactory.Options();
							option.inPurgeable = true;
							option.inDither = true;
							// RGB_565 uses 2 bytes per pixel instead of 4, halving tile memory.
							option.inPreferredConfig = Bitmap.Config.RGB_565;
							// The wrapper makes skips requested while decoding advance fully, even
							// when the network stream skips fewer bytes.
							Bitmap image = BitmapFactory.decodeStream(new SkipInputStream(in), null, option);
							if (image != null) {
								tile.fileToSave = image;
								tile.setError(false);
							} else {
								tile.setError(true);
							}
						} finally {
							if (in != null) {
								in.close();
							}
							entity.consumeContent();
						}
					} else {
						tile.setError(true);
					}
				} else {
					tile.setError(true);
					tile.fileToSave = null;
				}
			} catch (IllegalStateException e) {
				tile.setError(true);
			} catch (ConnectTimeoutException e) {
				tile.setError(true);
			} catch (SocketTimeoutException e) {
				tile.setError(true);
			} catch (UnknownHostException e) {
				tile.setError(true);
			} catch (ClientProtocolException e) {
				tile.setError(true);
			} catch (UnsupportedEncodingException e) {
				tile.setError(true);
			} catch (IOException e) {
				tile.setError(true);
			} catch (OutOfMemoryError e) {
				// An out-of-memory failure is flagged in memoryErr as well as error.
				tile.setError(true);
				tile.memoryErr = true;
			} catch (Exception e) {
				tile.setError(true);
			} finally {
				if (httpclient != null)
					httpclient.getConnectionManager().shutdown();

				// The URL is released on every outcome, so a later task can fetch the tile again.
				if (this.loader.downloadingFiles.size() > 0)
					this.loader.downloadingFiles.remove(tile.url);

				if (tile.matchzoom) { // 들어오는 tile의 zoom 레벨이 같은 지 확인
					// Listeners are iterated from a copy, so listeners added or removed during a
					// callback do not disturb this loop.
					final List<TileListener> tilecallbacks = new ArrayList<TileListener>(this.loader.downloaderCallbacks);
					for (TileListener c : tilecallbacks) {
						c.tileDownloaded(tile);
					}
				}
			}

		}
	}

	@Override
	public final int compareTo(DownloadTask loadTask) {
		return 0;
	}
}
