/*
 * onProgress runs at enqueue; onSuccess or onFail later runs on the main thread.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {

	public void onSuccess(Bitmap bitmap, String filePath);
	
	public void onFail(ImageLoadError error);

	public void onProgress();
	
}
