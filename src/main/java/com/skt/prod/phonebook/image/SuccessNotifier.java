/*
 * Main-thread runnable ImageLoaderWorker posts to hand the decoded bitmap, possibly null, and the
 * saved file path to the request's onSuccess.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

final class SuccessNotifier implements java.lang.Runnable {

	final ImageLoaderWorker worker;
	final Bitmap bitmap;
	final String path;
	final ImageRequest request;

	SuccessNotifier(ImageLoaderWorker imageLoader, Bitmap bitmap, final String photoFilePath, ImageRequest request) {
		this.worker = imageLoader;
		this.bitmap = bitmap;
		this.path = photoFilePath;
		this.request = request;
	}

	@Override
	public final void run() {
		request.onImageLoadListener.onSuccess(bitmap, path);
	}

}
