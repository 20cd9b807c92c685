package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

final class FileImageNotifier implements java.lang.Runnable {

	final BizcommImageWorker worker;
	final FileImageRequest entry;
	final Bitmap bitmap;
	
	FileImageNotifier(BizcommImageWorker arg1, FileImageRequest arg2, Bitmap arg3) {
		worker = arg1;
		entry = arg2;
		bitmap = arg3;
	}
	
	@Override
	public final void run() {
		// Every listener gets the same url, key and bitmap, on the main thread.
		for (FileImageListener listerer: entry.listenerList) {
			listerer.imageFileLoaded(entry.url, entry.key, bitmap);
		}
	}
	
}
