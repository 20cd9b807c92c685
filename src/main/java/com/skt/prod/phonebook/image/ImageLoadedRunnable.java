/*
 * Runnable that hands a loaded bitmap to the task's listener through onImageLoaded, the same
 * callback that receives null on failure.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

final class ImageLoadedRunnable implements Runnable {
	final PhotoLoader2 loader;
	final PhotoTask request;
	final Bitmap bitmap;

	ImageLoadedRunnable(PhotoLoader2 loader, PhotoTask request, Bitmap bitmap) {
		this.loader = loader;
		this.request = request;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// With no listener set, the bitmap is not delivered anywhere.
		if (request.listener != null) {
			request.listener.onImageLoaded(request, bitmap);
		}
	}
}
