/*
 * Rotates and downsizes a media file taken from an Intent into a new file, decodes that file and
 * hands the listener a PhotoResult with the target path and bitmap. The intent supplies the media
 * under MEDIA_FILE and the target path under FILE_PATH. When the media is missing or the rotation
 * fails the bitmap is null, yet the listener still receives a PhotoResult carrying the path.
 */
package com.skt.prod.phonebook.business.task;

import android.content.Intent;
import android.graphics.Bitmap;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;

public final class ImageRotateTask extends SafeAsyncTask {
	private final TaskListener listener;
	private final ProdMedia media;
	private final String path;

	public ImageRotateTask(Intent intent, TaskListener listener) {
		this.media = (ProdMedia) intent.getParcelableExtra("MEDIA_FILE");
		this.path = intent.getStringExtra("FILE_PATH");
		this.listener = listener;
	}

	protected final Object doInBackground(Object[] params) {
		Bitmap bitmap = null;
		if (this.media != null) {
			TpdApplication app = TpdApplication.getInstance();
			// The target file is decoded only when rotateImageFileToZero returns true; decoding
			// follows the device density.
			if (DownQualityImages.rotateImageFileToZero(app, this.media.getFilepath(), this.path, 720, 100, this.media.getRotate(), this.media.getCropRange())) {
				bitmap = DownQualityImages.decodeFileByDeviceDensity(app, this.path);
			} else {
				return null;
			}
		}
		return bitmap;
	}

	protected final void onPostExecute(Object result) {
		final Bitmap bitmap = (Bitmap) result;
		// The bitmap is passed through unchanged; it may be null for both failure cases above.
		super.onPostExecute(bitmap);
		if (this.listener != null) {
			this.listener.onTaskFinished(new PhotoResult(this.path, bitmap));
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.listener != null) {
			this.listener.onTaskReady();
		}
	}
}
