/*
 * Failure causes ImageLoaderWorker passes to ImageLoadListener.onFail, one per failed step.
 */
package com.skt.prod.phonebook.image;

public enum ImageLoadError {
	FILE_SAVE_FAIL,
	RESIZE_AND_CROP_FAIL,
	NOT_ENOUGH_MEMORY,
	NETWORK_NOT_AVAILABLE,
	NETWORK_ERROR;
}
