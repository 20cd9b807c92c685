/*
 * Singleton that queues image download requests for one background ImageLoaderWorker thread, which
 * it starts when PhotoLoaderHolder constructs it. requestImage is the entry point;
 * downloadImageBytes is the worker's HTTP fetch, which adds a time-based parameter so each call
 * uses a distinct url.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.api2.ApiClient;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Image Downloader class
 */

public final class PhotoLoader {

	private static String threadName = ""; 
	LinkedBlockingQueue<ImageRequest> requestQueue = new LinkedBlockingQueue<ImageRequest>();
	private Runnable loaderTask;

	// 홀더 클래스에서 인스턴스를 생성하기 위한 생성자
	PhotoLoader(byte marker) {
		this();
	}

	private PhotoLoader() {
		// 이미지 로딩 쓰레드를 생성한다.
		loaderTask = new ImageLoaderWorker(this);
		// Starting the thread here means it already runs once getInstance first returns.
		new Thread(loaderTask, threadName).start();
	}

	public static PhotoLoader getInstance() {
		 return PhotoLoaderHolder.instance;
	}

	public final void requestImage(String url, PhotoType imageSize, boolean useSavedFile, ImageLoadListener listener) {
		// Rejected with a RuntimeException before anything is queued.
		if (imageSize == PhotoType.THUMBNAIL_CIRCLE)
			throw new RuntimeException("Thumbnail circle image size is not supported");
		ImageRequest entry = new ImageRequest(url, imageSize, useSavedFile, listener);
		// onProgress runs synchronously on the caller's thread before queuing, so the listener
		// must not be null.
		entry.onImageLoadListener.onProgress();
		requestQueue.offer(entry);
	}
	
	static byte[] downloadImageBytes(String url) throws Exception {
		byte[] imageBytes = null;
		HttpClientWrapper httpClient = ApiClient.getInstance().getHttpClient();
		try {
			// cacheIgnoreParam를 추가하여 캐시를 무시하고 이미지를 새로 다운로드한다.
			if (url.contains("?")) {
				// Example: a.jpg?s=1 becomes a.jpg?s=1&cacheIgnoreParam=<millis>, and a.jpg
				// becomes a.jpg?cacheIgnoreParam=<millis>.
				url = url + "&cacheIgnoreParam=" + System.currentTimeMillis();
			} else {
				url = url + "?cacheIgnoreParam=" + System.currentTimeMillis();				
			}
			HttpResponse response = httpClient.getForBinary(url);
			// A null response or entity makes the method return null rather than throw.
			if (response != null) { 
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
					imageBytes = EntityUtils.toByteArray(bufferedEntity);
				}
			}
		} catch (Exception e) {
			throw e;
		} catch (Error e) {
			throw new RuntimeException(e);
		}
		return imageBytes;
	}

}
