/*
 * Reads the image's full dimensions, loads a downsized copy and rotates it in the background. It
 * then hands the bitmap to the crop view, or ends the activity with result code 16 when no bitmap
 * could be loaded. Results travel through fields: the bitmap sits on the activity, and the raw
 * width and height sit on this task.
 */
package com.skt.prod.phonebook.activity.multimedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.util.DownQualityImages;

final class DecodeImageTask extends SafeAsyncTask {
	final ImageCropActivity activity;
	private String filePath;
	private int rotation;
	private int imageWidth;
	private int imageHeight;
	
	public DecodeImageTask(ImageCropActivity activity, String filePath, int rotation) {
		this.activity = activity;
		this.filePath = filePath;
		this.rotation = rotation;
	}

	protected final Object doInBackground(Object[] params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		DownQualityImages.decodeFile(activity.media.getFilepath(), options);

		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		
		int resizeSize = DownQualityImages.computeImageSizeByDeviceDensity(activity, 600);
		Object resized = DownQualityImages.resizePhotoWithSameRatio(activity, filePath, resizeSize);
		activity.bitmap = ((Bitmap) resized);

		if (activity.bitmap != null) {
			int orientation = DownQualityImages.getMediaOrientation(activity, filePath);
			
			// A rotation of -1 stores the file's own orientation in media. Any other value turns
			// the bitmap by the difference, wrapped to be non-negative: rotation 90 with
			// orientation 270 gives -180, and adding 360 gives 180.
			if (rotation != -1) {
				int diff = rotation - orientation;
				if (diff < 0) {
					diff += 360;
				}
				activity.bitmap = DownQualityImages.rotate(activity.bitmap, diff);
			} else {
				activity.media.setRotate(orientation);
			}
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		// Skips all UI work once the activity is already closing.
		if (activity.isFinishing())
			return;

		if (activity.bitmap == null) {
			activity.setResult(16);
			activity.finish();
		} else {
			activity.cropImageView.setImageSize(imageWidth, imageHeight, activity.media.getRotate());
			activity.cropImageView.setImageBitmap(activity.bitmap);
			activity.okButton.setEnabled(true);
		}
	}

	protected final void onPreExecute() {
	}
}
