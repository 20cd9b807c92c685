/*
 * Delivers a bitmap with a Cancelable to check whether its task was cancelled.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

public interface ImageLoadedListener {

	public void onImageLoaded(Cancelable cancelable, Bitmap bitmap);

}
