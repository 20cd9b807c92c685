/*
 * Runnable that reports a failed image load by passing a null bitmap to the task's listener.
 */
package com.skt.prod.phonebook.image;

final class ImageFailedRunnable implements Runnable {
	final PhotoLoader2 loader;
	final PhotoTask request;

	ImageFailedRunnable(PhotoLoader2 loader, PhotoTask request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public final void run() {
		// Tasks without a listener are skipped silently.
		if (request.listener != null) {
			request.listener.onImageLoaded(request, null);
		}
	}
}
