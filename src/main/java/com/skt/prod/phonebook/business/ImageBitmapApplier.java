/*
 * Main-thread step of ImageChangeTask that shows the bitmap when tryClaimTag returns false, then
 * passes the bitmap and path to setBitmapAndClearTag.
 */
package com.skt.prod.phonebook.business;

final class ImageBitmapApplier implements Runnable {
	final ImageChangeTask task;

	ImageBitmapApplier(ImageChangeTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (!KeyVisualManager.tryClaimTag(task.imageView, task.filePath))
			task.imageView.setImageBitmap(task.bitmap);
		KeyVisualManager.setBitmapAndClearTag(task.bitmap, task.filePath);
	}
}
