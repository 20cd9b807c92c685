/*
 * Runs forever on the PhotoLoader thread, taking one ImageRequest at a time from the blocking
 * queue. Each request passes a network check, a local file lookup, download, save, and a centred
 * square crop re-saved at 720 px; the first failing step posts a FailureNotifier with its cause.
 * Otherwise a SuccessNotifier is posted, so listener callbacks from this worker run on the main
 * handler's thread.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.ImageFileHelper;

import java.io.File;

final class ImageLoaderWorker implements java.lang.Runnable {

	final PhotoLoader loader;

	ImageLoaderWorker(PhotoLoader photoLoader) {
		this.loader = photoLoader;
	}

	@Override
	public final void run() {
		while(true) {
			ImageRequest request = null;
			try {
				request = loader.requestQueue.take();
				String photoFilePath;
				byte[] imageBytes;
				
				// Checked before any file work, so with no network even an already saved file is
				// not reused.
				if (!TelephonyUtils.isAnyNetworkAvailable()) {
					notifyFailure(request.onImageLoadListener, ImageLoadError.NETWORK_NOT_AVAILABLE);
					continue;
				}
				// 일단 로컬에 이미 있는 이미지 파일인지 찾아보자.
				photoFilePath = PhotoLoader2.getProfilePhotoFilePath(request.photoKey);
				if (new File(photoFilePath).exists()) {
					
					// useExisting returns the saved file as is; otherwise it is deleted and
					// replaced by a fresh download.
					if (request.useExisting) {
						notifySuccess(request, photoFilePath);
						continue;
					} else {
						ImageFileHelper.deleteFile(photoFilePath);
					}
				}
				
				// 로컬에 이미지 파일이 없으면 다운로드한다.
				try {
					// downloadImageBytes wraps Errors such as OutOfMemoryError in a
					// RuntimeException, so they arrive here as NETWORK_ERROR rather than
					// NOT_ENOUGH_MEMORY.
					imageBytes = PhotoLoader.downloadImageBytes(request.url);
				} catch (Exception e) {
					notifyFailure(request.onImageLoadListener, ImageLoadError.NETWORK_ERROR);
					continue;
				}
				// 다운로드된 이미지파일을 로컬에 저장한다.
				if (!ImageFileHelper.writeBytesToFile(photoFilePath, imageBytes)) {
					notifyFailure(request.onImageLoadListener, ImageLoadError.FILE_SAVE_FAIL);
					continue;
				}
				
				// 다운로드된 이미지를 적당한 크기로 축소, 크롭한다.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
				int width = options.outWidth;
				int height = options.outHeight;
				Rect rect;
				// 가로세로 비율이 같음 -> 그대로 사용. 가로가 더 긴 이미지 -> 좌우 센터를 기준으로 자른다. 세로가 더 긴 이미지 -> 상하 센터를 기준으로 자른다.
				if (width == height) {
					rect = new Rect(0, 0, width, height);
				} else if (width < height) {
					int left = (height - width) / 2;
					rect = new Rect(0, left, width, left + width);
				} else {
					int left = (width - height) / 2;
					rect = new Rect(left, 0, left + height, height);
				}
				// photoFilePath 파일을 720px, 100%, rect 사이즈로 photoFilePath 파일명에 새로 저장한다.
				if (!DownQualityImages.rotateImageFileToZero(TpdApplication.getInstance(), photoFilePath, photoFilePath, 720, 100, 0, rect)) {
					// Deleting the failed file keeps a later useExisting request from treating it
					// as a finished image.
					ImageFileHelper.deleteFile(photoFilePath);
					notifyFailure(request.onImageLoadListener, ImageLoadError.RESIZE_AND_CROP_FAIL);
					continue;
				}
				
				notifySuccess(request, photoFilePath);
			} catch (InterruptedException e) {
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError anywhere in the loop body reports NOT_ENOUGH_MEMORY.
				notifyFailure(request.onImageLoadListener, ImageLoadError.NOT_ENOUGH_MEMORY);
			}
		}
	}

	/**
	 * FULL decodes the file as stored, THUMBNAIL scales it to 150 adjusted for device density; any
	 * other type passes a null bitmap.
	 */
	private void notifySuccess(ImageRequest request, final String photoFilePath) {
		try {
			Bitmap bitmap = null;
			if (request.imageSize == PhotoType.FULL) {
				bitmap = DownQualityImages.decodeFile(photoFilePath, null);
			} else if (request.imageSize == PhotoType.THUMBNAIL) {
				int imageSize = DownQualityImages.computeImageSizeByDeviceDensity(TpdApplication.getInstance(), 150);
				bitmap = DownQualityImages.resizePhoto(TpdApplication.getInstance(), photoFilePath, imageSize, imageSize);
			}
			Handler handler = TpdApplication.getInstance().getMainHandler();
			handler.post(new SuccessNotifier(this , bitmap, photoFilePath, request));
		} catch (OutOfMemoryError e) {
			notifyFailure(request.onImageLoadListener, ImageLoadError.NOT_ENOUGH_MEMORY);
		}
	}
	private void notifyFailure(ImageLoadListener listener, ImageLoadError error) {
		Handler handler = TpdApplication.getInstance().getMainHandler();
		handler.post(new FailureNotifier(this , listener, error));
	}

}
