package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;

/**
 * Called on the main thread, once for each registered listener of a request.
 */
public interface FileImageListener {

	/**
	 * 이미지 파일 로딩이 끝나면 호출된다.
	 */
	public void imageFileLoaded(String url, String fileUrl, Bitmap bitmap);
}
