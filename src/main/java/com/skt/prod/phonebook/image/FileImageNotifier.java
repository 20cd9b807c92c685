/*
 * Main-thread runnable posted by BizcommImageWorker; it passes the request's url, its key as the
 * file url, and the bitmap to each listener in list order.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

final class FileImageNotifier implements java.lang.Runnable {

	final BizcommImageWorker worker;
	final FileImageRequest entry;
	final Bitmap bitmap;
	
	FileImageNotifier(BizcommImageWorker worker, FileImageRequest request, Bitmap bitmap) {
		this.worker = worker;
		entry = request;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		for (FileImageListener listerer: entry.listenerList) {
			listerer.imageFileLoaded(entry.url, entry.key, bitmap);
		}
	}
	
}
