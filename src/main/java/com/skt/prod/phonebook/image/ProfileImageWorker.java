/*
 * Drains PhotoLoader2's request queue on the calling thread and returns once it is empty. For each
 * PhotoTask it builds a cache key, answers THUMBNAIL requests from the weak bitmap cache while the
 * bitmap is still live, and otherwise loads by source: EXCHANGE from its local file, CONTACT
 * through owner.processLoadContact, and other sources from saved profile files or a download that
 * is then saved. Results go to owner.deliverResult, and loaded thumbnails are put into the cache.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.os.Handler;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

final class ProfileImageWorker implements java.lang.Runnable {
	
	final PhotoLoader2 owner;
	
	private ProfileImageWorker(PhotoLoader2 photoloader2) {
		owner = photoloader2;
	}

	ProfileImageWorker(PhotoLoader2 photoloader2, byte marker) {
		this(photoloader2);
	}
	
	public final void run() {
		while (true) {
			if (owner.requestQueue.size() > 0) {
				PhotoTask photoTask;
				Bitmap bitmap;
				String key, profilePhotoFilePath, fullProfilePhotoFilePath;
				
				try {
					// take follows the size check; an interrupt re-checks the queue.
					photoTask = owner.requestQueue.take();
					if (photoTask == null) {
						continue;
					}
				}
				catch (InterruptedException e) {
					continue;
				}

			
				if (photoTask.photoSource == PhotoSource.CONTACT) {
					key = PhotoLoader2.getCacheKey(photoTask.photoSource, photoTask.contactId, photoTask.imageSize);
				} else {
					key = PhotoLoader2.getCacheKey(photoTask.photoSource, photoTask.entityId, photoTask.imageSize);
				}
				
				// 기존 이미지
				if (photoTask.imageSize == PhotoType.THUMBNAIL && owner.bitmapCache.containsKey(key) && owner.bitmapCache.get(key) != null && owner.bitmapCache.get(key).get() != null) {
					// A live cache hit is delivered only if the main handler exists, but the task
					// is consumed either way.
					Handler handler = TpdApplication.getInstance().getMainHandler();
					if (handler != null) {
						WeakReference<Bitmap> reference = owner.bitmapCache.get(key);
						if (reference != null) {							
							owner.deliverResult(photoTask, reference.get());
						}
					}
					continue;
				}
				
				bitmap = null;
				
				// An exception in this branch skips deliverResult for the task.
				if (photoTask.photoSource == PhotoSource.EXCHANGE) {
					try {
						String exchangePhotoFilePath = PhotoLoader2.getExchangePhotoFilePath(photoTask.entityId);
						if (photoTask.imageSize == PhotoType.FULL) {
							bitmap = DownQualityImages.decodeFileByDeviceDensity(owner.context, exchangePhotoFilePath);
						}else {
							// Thumbnails keep the aspect ratio at size 120 and are cached weakly,
							// so the garbage collector can reclaim them.
							bitmap = DownQualityImages.resizePhotoWithSameRatio(owner.context, exchangePhotoFilePath, 120);
							if (bitmap != null) {
								owner.bitmapCache.put(key, new WeakReference<Bitmap>(bitmap));
							}
						}
						owner.deliverResult(photoTask, bitmap);
					} catch (Exception e) {
					}
				} else if(photoTask.photoSource == PhotoSource.CONTACT) {
					
					try {
						owner.processLoadContact(photoTask);
					} catch (Exception e) {
					}
					
				} else {
					// For PROFILE and GROUP, key already reflects the requested size, so this is
					// that size's file; the FULL path is also needed for the fallbacks below.
					profilePhotoFilePath = PhotoLoader2.getProfilePhotoFilePath(key);
					fullProfilePhotoFilePath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(photoTask.photoSource, photoTask.entityId, PhotoType.FULL));
					
					// Lookup order: a THUMBNAIL uses its own saved file, else shrinks the saved
					// FULL file; a FULL uses only the saved FULL file.
					if (photoTask.imageSize == PhotoType.THUMBNAIL && !TextUtils2.isEmpty(profilePhotoFilePath) && ImageFileHelper.isExistFile(profilePhotoFilePath)) {
						bitmap = DownQualityImages.decodeFileByDeviceDensity(owner.context, profilePhotoFilePath);
						
					} else if (photoTask.imageSize == PhotoType.THUMBNAIL && !TextUtils2.isEmpty(fullProfilePhotoFilePath) && ImageFileHelper.isExistFile(fullProfilePhotoFilePath)) {
						bitmap = DownQualityImages.resizePhotoWithSameRatio(owner.context, fullProfilePhotoFilePath, 120);
						
					} else if (photoTask.imageSize == PhotoType.FULL && !TextUtils2.isEmpty(fullProfilePhotoFilePath) && ImageFileHelper.isExistFile(fullProfilePhotoFilePath)) {
						bitmap =DownQualityImages.decodeFileByDeviceDensity(owner.context, fullProfilePhotoFilePath);
					}
					
					// Download only when nothing local was found, the task has a photoId, external
					// storage is available and sourceIndex is not -1.
					if (bitmap == null && photoTask.photoId != 0L && TextUtils2.isExternalStorageAvailable() && photoTask.sourceIndex != -1) {
						byte[] bitmapBytes = null;
						if (photoTask.imageSize == PhotoType.THUMBNAIL) {
							bitmapBytes = PhotoLoader2.downloadThumbnail(photoTask.photoSource, photoTask.photoId, photoTask.groupId, photoTask.entityId);
							
						}else if (photoTask.imageSize == PhotoType.FULL) {
							bitmapBytes = PhotoLoader2.downloadFull(photoTask.photoSource, photoTask.photoId, photoTask.groupId, photoTask.entityId);
						}
						// A cancelled task or an empty response leaves bitmap null and writes
						// nothing.
						if (bitmapBytes != null && bitmapBytes.length > 0 && !photoTask.isCancelled()) {
							bitmap = DownQualityImages.decodeByteArrayByDeviceDensity(owner.context, bitmapBytes);
							FileOutputStream outputStream = null;
							try {
								if (photoTask.imageSize == PhotoType.THUMBNAIL) {
									// The raw downloaded bytes are saved, so later requests find
									// them in the local lookup above.
									outputStream = new FileOutputStream(profilePhotoFilePath);
								}else if (photoTask.imageSize == PhotoType.FULL) {
									outputStream = new FileOutputStream(fullProfilePhotoFilePath);
								}
								outputStream.write(bitmapBytes, 0, bitmapBytes.length);
							} catch (Exception e) {
							} finally {
								PhoneBookUtils.closeCloseable(outputStream);
							}
						}
						
					} else if (bitmap == null && photoTask.photoId == 0L) {
						// Without a photoId nothing can be downloaded, so a FULL request falls
						// back to the saved thumbnail file.
						String localPhotoFilePath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(photoTask.photoSource, photoTask.entityId, PhotoType.THUMBNAIL));
						if (photoTask.imageSize == PhotoType.FULL && !TextUtils2.isEmpty(localPhotoFilePath) && ImageFileHelper.isExistFile(localPhotoFilePath)) {
							
							bitmap = DownQualityImages.decodeFileByDeviceDensity(owner.context, localPhotoFilePath);
						}
					}
					
					if (bitmap != null && photoTask.imageSize == PhotoType.THUMBNAIL) {
						owner.bitmapCache.put(key, new WeakReference<Bitmap>(bitmap));
					}
					
					// deliverResult is called even with a null bitmap.
					owner.deliverResult(photoTask, bitmap);
				}
			} else {
				// The run ends at the first empty check; it does not wait for later tasks.
				break;
			}
		}
		
	}
	
}
