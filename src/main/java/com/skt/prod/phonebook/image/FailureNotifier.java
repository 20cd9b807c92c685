/*
 * Main-thread runnable that ImageLoaderWorker posts to report one failure cause to a request's
 * listener through onFail.
 */
package com.skt.prod.phonebook.image;

final class FailureNotifier implements java.lang.Runnable {

	final ImageLoaderWorker worker;
	final ImageLoadListener listener;
	final ImageLoadError error;

	FailureNotifier(ImageLoaderWorker imageLoader, ImageLoadListener listener, ImageLoadError error) {
		this.worker = imageLoader;
		this.listener = listener;
		this.error = error;
	}

	@Override
	public final void run() {
		listener.onFail(error);
	}

}
