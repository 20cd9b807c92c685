/*
 * Serves contact, profile, group, exchange and bizcomm images from three places in turn: weakly
 * held thumbnails in memory, jpg files under the hidden profile folder named by getCacheKey, and
 * server downloads. load puts tasks on requestQueue for the request worker, processLoadContact may
 * queue a background FULL fetch on fullSizeQueue, and bizcomm requests go to their own list and
 * worker. Each worker Thread is started on first use and replaced by a new Thread over the same
 * runnable once it has ended. Results reach listeners only through the main handler in
 * deliverResult.
 */
package com.skt.prod.phonebook.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Pair;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.profile.ImageProfileDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.service.ImageUploadJob;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.Thread.State;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Loads contact, profile, group and exchange photos. Thumbnails are cached through weak
 * references. Three worker threads each drain their own queue, and results reach listeners through
 * the main handler.
 */
public final class PhotoLoader2 {
	public static final String EXCHANGE_PHOTO_FILE_PREFIX = "X_";
	/**
	 * Target size in pixels for thumbnails scaled from a full photo; resizePhotoWithSameRatio
	 * keeps the aspect ratio.
	 */
	public static final int PROFILE_PIXEL = 120;
	private static String defaultPath = "";

	/**
	 * Used to decode and scale images at device density.
	 */
	Context context = null;
	/**
	 * Only THUMBNAIL bitmaps are put here, under getCacheKey keys. The weak values let the VM
	 * reclaim them, and synchronizedMap lets workers and callers share the map.
	 */
	final Map<String, WeakReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());
	/**
	 * Filled by load and drained by the request worker; cancel removes a task that is still
	 * waiting.
	 */
	final LinkedBlockingQueue<PhotoTask> requestQueue = new LinkedBlockingQueue<PhotoTask>();
	private ProfileImageWorker requestWorker = new ProfileImageWorker(this, (byte) 0);
	/**
	 * Holds the background FULL fetches queued after a thumbnail download.
	 */
	final LinkedBlockingQueue<PhotoTask> fullSizeQueue = new LinkedBlockingQueue<PhotoTask>();
	private FullSizeContactWorker fullSizeWorker = new FullSizeContactWorker(this, (byte) 0);
	/**
	 * All photo file writes and deletes, ProfileDao's among them, go through this store via
	 * getWritable.
	 */
	private PhotoStorage writer = new PhotoFileStore(this);

	/**
	 * Pending bizcomm requests, each with its own listener list, read by the bizcomm worker.
	 */
	final ArrayList<FileImageRequest> bizcommRequests = new ArrayList<FileImageRequest>();
	private BizcommImageWorker bizcommWorker = new BizcommImageWorker(this, (byte) 0);

	/**
	 * Created but not started in the constructor; the methods that queue work start or replace
	 * them on demand.
	 */
	private Thread requestThread;
	private Thread bizcommThread;
	private Thread fullSizeThread;

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	PhotoLoader2(Context context, byte ignored) {
		this(context);
	}

	/**
	 * Building the threads here without starting them leaves them in State.NEW, which the start
	 * checks treat as start now.
	 */
	private PhotoLoader2(Context context) {
		this.context = context;
		requestThread = new Thread(requestWorker);
		bizcommThread = new Thread(bizcommWorker);
		fullSizeThread = new Thread(fullSizeWorker);
	}

	public static PhotoLoader2 getInstance() {
		// Every call returns the same ProfileManagerHolder.loader field, so callers share its
		// queues, cache and threads.
		return ProfileManagerHolder.loader;
	}

	/**
	 * The three id slots are filled by source. CONTACT passes them through, and EXCHANGE keeps
	 * only photoKey and zeros the rest. PROFILE or GROUP repeat groupKey in the second and third
	 * slots, and also use it as the first when photoKey is 0. Example: GROUP with photoKey 0 and
	 * groupKey 9 gives 9, 9, 9, groupKey2.
	 */
	public final Cancelable create(PhotoSource photoSource, long photoKey, long contactsId, long groupKey, long groupKey2, PhotoType size,
			int sourceIndex, ImageLoadedListener listener) {
		if (photoSource == PhotoSource.CONTACT) {
			return new PhotoTask(this, photoSource, photoKey, contactsId, groupKey, groupKey2, size, sourceIndex, listener);
		} else if (photoSource == PhotoSource.EXCHANGE) {
			return new PhotoTask(this, photoSource, photoKey, 0, 0, 0, size, sourceIndex, listener);
		} else {
			if (photoKey != 0) {
				return new PhotoTask(this, photoSource, photoKey, groupKey, groupKey, groupKey2, size, sourceIndex, listener);
			} else {
				return new PhotoTask(this, photoSource, groupKey, groupKey, groupKey, groupKey2, size, sourceIndex, listener);
			}
		}
	}

	/**
	 * Returns a cached thumbnail at once. Otherwise it queues the task and returns null, and the
	 * bitmap later arrives through the listener. With no listener nothing is queued.
	 */
	public final Bitmap load(Cancelable request) {
		// The request must be a PhotoTask made by create, or the cast fails.
		PhotoTask task = (PhotoTask) request;
		String cacheKey;
		// For CONTACT tasks this matches the contactId key that processLoadContact stores
		// thumbnails under.
		if (task.photoSource == PhotoSource.CONTACT) {
			cacheKey = getCacheKey(task.photoSource, task.contactId, task.imageSize);
		} else {
			cacheKey = getCacheKey(task.photoSource, task.entityId, task.imageSize);
		}

		// The weak reference may already be cleared. Its entry is then dropped, so the worker
		// decodes again instead of a null being returned.
		if (task.imageSize == PhotoType.THUMBNAIL && bitmapCache.containsKey(cacheKey)) {
			WeakReference<Bitmap> ref = bitmapCache.get(cacheKey);
			if (ref != null) {
				if (ref.get() != null) {
					return ref.get();
				} else {
					bitmapCache.remove(cacheKey);
				}
			}
		}

		if (task.listener != null) {
			requestQueue.add(task);

			// If getState fails, the state stays TERMINATED so a new thread is made. A finished
			// Thread cannot be restarted, so the same runnable gets a new Thread; a running worker
			// will pick the task up itself.
			State state = State.TERMINATED;
			try {
				state = requestThread.getState();
			} catch (Exception e) {
			}

			if (state == State.NEW) {
				requestThread.start();
			} else if (state == State.TERMINATED) {
				requestThread = new Thread(requestWorker);
				requestThread.start();
			}
		}

		return null;
	}

	/**
	 * Removal covers a task still waiting in the queue. The flag covers one already taken, and it
	 * is checked only before a downloaded photo is decoded.
	 */
	public final void cancel(Cancelable request) {
		PhotoTask task = (PhotoTask) request;

		requestQueue.remove(request);
		task.cancelled = true;
	}

	/**
	 * Clearing the queues before join lets the workers run out of work. This blocks the caller
	 * until they end, and interrupts are ignored.
	 */
	public final void clearAll() {
		requestQueue.clear();
		try {
			// join waits for a worker that may still be in the middle of a task; a worker that was
			// never started returns at once.
			requestThread.join();
		} catch (InterruptedException e) {
		}

		bitmapCache.clear();

		bizcommRequests.clear();
		try {
			bizcommThread.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Returns null when the file is absent or unreadable.
	 */
	public final byte[] readFullFromFile(PhotoSource photoSource, long photoKey) {
		// The file name is the FULL cache key, so this reads the copy saved under the same source
		// and key. Example: CONTACT key 500 reads the file named getCacheKey(CONTACT, 500, FULL)
		// plus .jpg.
		String strCacheKey = getCacheKey(photoSource, photoKey, PhotoType.FULL);
		String filePath = getProfilePhotoFilePath(strCacheKey);

		byte[] data = null;
		if (filePath != null) {
			File sdPhoto = new File(filePath);
			if (sdPhoto.exists()) {
				FileInputStream bmpIn = null;
				try {
					bmpIn = new FileInputStream(sdPhoto);
					// Any read error leaves data null, the same as a missing file.
					data = ImageFileHelper.getBytesArray(bmpIn);
				} catch (Exception e) {
				} finally {
					PhoneBookUtils.closeCloseable(bmpIn);
				}
			}
		}

		return data;
	}

	/**
	 * Returns null for an empty name. Otherwise it also creates the watermark folder as a side
	 * effect.
	 */
	public static String getProfilePhotoFilePath(String fileNmae) {
		if (TextUtils2.isEmpty(fileNmae)) {
			return null;
		} else {
			File folder = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_WATERMARK_PATH);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			return FolderPaths.INVISIBLE_PROFILE_FOLDER_PATH + fileNmae + ".jpg";
		}
	}

	public static String getBizcommPhotoFilePath(String bizcommKey) {
		return getProfilePhotoFilePath(bizcommKey);
	}

	public static String getExchangePhotoFilePath(long accountId) {
		// The X_ prefix is what getFileList uses to apply the 60-day age rule.
		return getProfilePhotoFilePath(EXCHANGE_PHOTO_FILE_PREFIX + PhotoSource.EXCHANGE + "_" + Long.toString(accountId));
	}

	/**
	 * Results are always posted to the main thread. With no main handler the listener is never
	 * called.
	 */
	final void deliverResult(PhotoTask photoTask, Bitmap bitmap) {
		// The handler is fetched from the application object at call time, so workers can call
		// this from any thread.
		Handler mainHandler = TpdApplication.getInstance().getMainHandler();
        if (mainHandler != null) {
        	if (bitmap != null) {
        		// Either outcome is posted, so once a handler exists the listener always hears
        		// back: with the bitmap on success, or through the failure runnable otherwise.
        		mainHandler.post(new ImageLoadedRunnable(this, photoTask, bitmap));
        	} else {
        		mainHandler.post(new ImageFailedRunnable(this, photoTask));
        	}
        }
	}

	public final void clearContactPhotoMemCache(long photoKey) {
		// FULL bitmaps are never put in the map, so only the THUMBNAIL entry needs removing.
		String photoCacheKey = getCacheKey(PhotoSource.CONTACT, photoKey, PhotoType.THUMBNAIL);
		bitmapCache.remove(photoCacheKey);
	}

	/**
	 * Synchronized, so only one full-size load runs at a time. Returns false without loading when
	 * Wi-Fi is required but absent.
	 */
	public final synchronized boolean processLoadFullSizeContactPhoto(Cancelable request, boolean bWIFI) {
		// Example: with bWIFI true on mobile data, this returns false at once; with bWIFI false,
		// it loads on any network.
		if (bWIFI && !TelephonyUtils.isWifiNetworkAvailable()) {
			return false;
		}

		processLoadContact(request);
		return true;
	}

	/**
	 * Tries local sources first, then the server, then the OEM photo for FULL. The order sets
	 * which copy wins.
	 */
	public final void processLoadContact(Cancelable request) {
		PhotoTask task = (PhotoTask) request;
		String cacheKey;
		Bitmap bmp = null;
		byte[] tempPhoto = null;
		boolean isByFullSizedImage = false;

		cacheKey = getCacheKey(task.photoSource, task.contactId, task.imageSize);
		// The photo data row's photo_sync decides the steps below: local copies are read unless it
		// is 1, the file is copied into the OEM store for FULL when it is 6, and the server is
		// skipped when it is -1.
		DataRow contactsPhotoData = ContactsDao.getContactsPhotoData(task.contactId);
		// Local copies are read unless photo_sync is 1; they are also read when there is no row.
		if (contactsPhotoData == null || contactsPhotoData.getPhotoSync() != 1) {
			// Fallback order: the cached full file scaled to 120 px, then the OEM photo scaled the
			// same way, then the OEM photo decoded at device density.
			if (task.imageSize == PhotoType.THUMBNAIL) { // try to set thumbnail
				// entityId is the photo key that names the cached full file, so 0 means there is
				// no file to read.
				if (task.entityId != 0) {
					tempPhoto = readFullFromFile(PhotoSource.CONTACT, task.entityId);
					if (tempPhoto != null) {
						if (tempPhoto.length > 0) {
							bmp = DownQualityImages.resizePhotoWithSameRatio(context, tempPhoto, PROFILE_PIXEL);
						}
					}
				}

				if (bmp == null) {
					// Example: with no cached file, the OEM photo read with true is scaled to 120
					// px. Only if that yields nothing is the photo read with false decoded at
					// device density.
					tempPhoto = AccountContactStore.loadOEMPhoto(task.contactId, true);
					if (tempPhoto != null) {
						if (tempPhoto.length > 0) {
							bmp = DownQualityImages.resizePhotoWithSameRatio(context, tempPhoto, PROFILE_PIXEL);
						}
					}
				}

				if (bmp == null) {
					tempPhoto = AccountContactStore.loadOEMPhoto(task.contactId, false);
					if (tempPhoto != null) {
						if (tempPhoto.length > 0) {
							bmp = DownQualityImages.decodeByteArrayByDeviceDensity(context, tempPhoto);
						}
					}
				}
			} else if (task.imageSize == PhotoType.FULL) {
				// A FULL request reads only the cached file locally; the OEM copy waits for the
				// last-resort step after the server.
				if (task.entityId != 0) {
					tempPhoto = readFullFromFile(PhotoSource.CONTACT, task.entityId);
					if (tempPhoto != null) {
						if (tempPhoto.length > 0) {
							bmp = DownQualityImages.decodeByteArrayByDeviceDensity(context, tempPhoto);
							// With photo_sync 6, the file copy is also pushed into the OEM store.
							if (bmp != null && contactsPhotoData != null && contactsPhotoData.getPhotoSync() == 6) {
								// Only FULL loads push the file into the OEM store, and only when
								// the decode worked.
								AccountContactStore.saveOEMPhoto(task.contactId, tempPhoto);
							}
						}
					}
				}
			}
		}

		// Nothing found locally: download from the server
		if (bmp == null && task.photoId != 0 && task.entityId != 0 && task.sourceIndex != -1) {
			// photo_sync -1 is what downloadPhoto writes after result 9001. The failure is
			// reported without another request.
			if (contactsPhotoData != null && contactsPhotoData.getPhotoSync() == -1) {
				deliverResult(task, null);
				return;
			} else if (task.imageSize == PhotoType.THUMBNAIL) {
				// A thumbnail fetch sets this flag so a FULL task is queued after delivery.
				isByFullSizedImage = true;
				// The server is tried only with a nonzero photoId and entityId and a sourceIndex
				// other than -1. groupId goes as the second key and entityId as the sync key.
				tempPhoto = downloadThumbnail(task.photoSource, task.photoId, task.groupId, task.entityId);
			} else if (task.imageSize == PhotoType.FULL) {
				isByFullSizedImage = false;
				tempPhoto = downloadFull(task.photoSource, task.photoId, task.groupId, task.entityId);
			}

			// isCancelled is checked only here, after the download, and a cancelled task still
			// reaches deliverResult.
			if (tempPhoto != null && tempPhoto.length > 0 && !task.isCancelled()) {
				bmp = DownQualityImages.decodeByteArrayByDeviceDensity(context, tempPhoto);
				// Only full downloads are stored. They are written only if the row still has this
				// photo key, so a photo changed meanwhile is not overwritten.
				if (!isByFullSizedImage) {
					DataRow data = ContactsDao.getContactsPhotoData(task.contactId);
					if (data != null && data.getPhotoKey() == task.entityId) {
						AccountContactStore.saveOEMPhoto(task.contactId, tempPhoto);
						// Both copies are written before deliverResult runs, so a later FULL load
						// can find the file.
						writer.writeFullContactPhotoWithRetry(task.entityId, tempPhoto);
					}
				}
			}
		}

		if (bmp == null && task.imageSize == PhotoType.FULL) {
			tempPhoto = AccountContactStore.loadOEMPhoto(task.contactId, true);
			if (tempPhoto != null) {
				if (tempPhoto.length > 0) {
					// Last resort for FULL: the OEM photo capped at 720 px.
					bmp = DownQualityImages.resizePhotoWithSameRatio(context, tempPhoto, 720);
				}
			}
		}

		// Only a thumbnail is kept in memory; a FULL bitmap is handed over and not kept.
		if (bmp != null && task.imageSize == PhotoType.THUMBNAIL) {
			bitmapCache.put(cacheKey, new WeakReference<Bitmap>(bmp));
		}

		deliverResult(task, bmp);

		// Example: a thumbnail downloaded for photo key 500 queues a FULL task for key 500 on
		// fullSizeQueue, while a local hit or a FULL request never queues one.
		if (isByFullSizedImage && task.sourceIndex != -1) {
			// The listener is null, so this background fetch never reaches the UI.
			PhotoTask fullSizeLoadTask = new PhotoTask(this, PhotoSource.CONTACT, task.entityId, task.contactId, task.photoId, task.groupId,PhotoType.FULL, task.sourceIndex, null);
			fullSizeQueue.add(fullSizeLoadTask);

			State state = State.TERMINATED;
			try {
				state = fullSizeThread.getState();
			} catch (Exception e) {
			}

			if (state == State.NEW) {
				fullSizeThread.start();
			} else if (state == State.TERMINATED) {
				fullSizeThread = new Thread(fullSizeWorker);
				fullSizeThread.start();
			}
		}
	}

	/**
	 * Accepts only FULL or THUMBNAIL and the CONTACT, PROFILE or GROUP source; anything else
	 * throws. CONTACT downloads happen only for a TContact account, and otherwise null is
	 * returned.
	 */
	private static byte[] downloadPhoto(PhotoSource photoSource, long photoKey, long photoKey2, long photoSyncKey, PhotoType size) {
		Pair<JSONObject, byte[]> results = null;
		byte[] imageData = null;
		boolean isThumb = size == PhotoType.THUMBNAIL;

		// Checked before any network call, so a bad size never reaches ImageDownloader.
		if (!(size == PhotoType.FULL || size == PhotoType.THUMBNAIL))
			throw new IllegalArgumentException("invalid imageSize");

		switch (photoSource) {
		case CONTACT:
			if(TAccountHelper.isCurrentAccountTContact()){ // Need only in TContact case
				results = ImageDownloader.getInstance().downloadContactImage(photoKey, photoSyncKey, isThumb);
			}
			break;
		case PROFILE:
			results = ImageDownloader.getInstance().downloadProfileImage(photoKey, photoKey2, photoSyncKey, isThumb);
			break;
		case GROUP:
			results = ImageDownloader.getInstance().downloadGroupImage(photoKey, photoSyncKey, isThumb);
			break;
		default:
			throw new IllegalArgumentException("invalid photoType");
		}

		// A null result, as for CONTACT outside a TContact account, returns null without cleanup.
		if (results == null) {
			return null;
		}

		// Image bytes win over the response code, which is read only when no bytes came back.
		if (results.second != null) {
			imageData = results.second;
		} else {
			// With no image bytes, the response code decides cleanup. 3 drops the image profile
			// record. 9001 also marks the row's photo_sync -1 so later loads skip the server.
			switch (AuthManager.getResultCodeFromResponse(results.first, "ImageDownload").mResultCode) {
			case 3:
				ImageProfileDao.deleteImageProfileWithPhotoKey(photoSyncKey);
				break;
			case 9001:
				SQLiteDatabase db = null;
				try {
					db = PhonebookDatabaseHelper.getInstance().getDatabase(true);

					// The photo_sync update runs in its own transaction. The image profile record
					// is deleted afterwards whether or not that update succeeded.
					db.beginTransaction();

					ContentValues values = new ContentValues();
					if (photoSource == PhotoSource.CONTACT) {
							values.put("photo_sync", -1);
							// Contacts are matched by photoKey2 as contacts_id, while profile and
							// group rows are matched by photoKey.
							ContactsDao.updateContactsData(db, values, "contacts_id = ? AND photo_key = ?", new String[] { String.valueOf(photoKey2), String.valueOf(photoSyncKey) });

					} else if (photoSource == PhotoSource.PROFILE) {
						values.put("photo_sync", -1);
						// The row is also matched by photo_key, so a row that already got a new
						// photo is left alone.
						db.update("profile", values, "_id = ? AND photo_key = ?", new String[] { String.valueOf(photoKey), String.valueOf(photoSyncKey) });
					} else if (photoSource == PhotoSource.GROUP) {
						values.put("photo_sync", -1);
						db.update("groups", values, "source_id = ? AND photo_key = ?", new String[] { String.valueOf(photoKey), String.valueOf(photoSyncKey) });
					}

					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					// The update commits only if setTransactionSuccessful was reached; otherwise
					// it rolls back.
					PhonebookDatabaseHelper.endTransaction(db);
				}

				ImageProfileDao.deleteImageProfileWithPhotoKey(photoSyncKey);
				break;
			default:
				break;
			}
		}

		return imageData;
	}

	/**
	 * Thin wrappers that fix the size argument of downloadPhoto.
	 */
	static byte[] downloadThumbnail(PhotoSource photoSource, long photoKey, long photoKey2, long photoSyncKey) {
		return downloadPhoto(photoSource, photoKey, photoKey2, photoSyncKey, PhotoType.THUMBNAIL);
	}

	static byte[] downloadFull(PhotoSource photoSource, long photoKey, long photoKey2, long photoSyncKey) {
		return downloadPhoto(photoSource, photoKey, photoKey2, photoSyncKey, PhotoType.FULL);
	}

	/**
	 * The key is size.toString() + "_" + source name + "_" + id. For example, CONTACT with id 42
	 * gives size.toString() + "_CONTACT_42". The same string names the .jpg file.
	 */
	public static String getCacheKey(PhotoSource photoSource, long entityId, PhotoType size) {
		// getFileList's 7-day rule matches file names by this leading size string, so changing the
		// order of the parts would stop old files from being found.
		return size.toString() + "_" + photoSource.name() + "_" + Long.toString(entityId);
	}

	/**
	 * Exposed so that other classes, ProfileDao among them, write and delete photo files through
	 * the same store.
	 */
	public final PhotoStorage getWritable() {
		return writer;
	}

	/**
	 * Only collects files and does not delete them. Files of pending upload jobs (type 1 CONTACT,
	 * 0 PROFILE, 2 GROUP) are kept. Returns an empty list without external storage.
	 */
	public final List<File> getFileList(List<ImageUploadJob> imageUploadJobList) {
		List<File> fileList = new ArrayList<File>();
		if (TextUtils2.isExternalStorageAvailable()) {
			List<String> keepFolderList = new ArrayList<String>();
			// Each upload job's FULL file name is built the way getProfilePhotoFilePath names it,
			// so pending uploads are matched by exact name. Example: a PROFILE job with key 500
			// keeps getCacheKey(PROFILE, 500, FULL) plus .jpg.
			for (ImageUploadJob imageUploadJob : imageUploadJobList) {
				PhotoSource photoSource = null;
				if (imageUploadJob.getType() == 1) {
					photoSource = PhotoSource.CONTACT;
				} else if (imageUploadJob.getType() == 0) {
					photoSource = PhotoSource.PROFILE;
				} else if (imageUploadJob.getType() == 2) {
					photoSource = PhotoSource.GROUP;
				}

				keepFolderList.add(getCacheKey(photoSource, imageUploadJob.getPhotoKey(), PhotoType.FULL) + ".jpg");
			}

			// Only the top level of the folder is scanned, and subfolders are skipped.
			File photoDir = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_PATH);
            if (photoDir.isDirectory())
            {
                long nowTime = System.currentTimeMillis();
                String fileNames[] = photoDir.list();
                for (int i = 0; i < fileNames.length; i++)
                {
                	// Names are compared whole, so only the exact file name of a pending job is
                	// kept.
                	if (keepFolderList.contains(fileNames[i])) {
                		continue;
                	}
                	File file = new File(photoDir, fileNames[i]);

                	if (file.isDirectory()) {
                		continue;
                	}

                    long lastModifiedTime = file.lastModified();
                    // Age in milliseconds since the file was last modified.
                    long time = nowTime - lastModifiedTime;

                    // 7일이 지난 프로필사진
                    if (time > (7 * 24 * 60 * 60 * 1000L) && fileNames[i].startsWith(PhotoType.FULL.toString())) {
                        fileList.add(file);
                    } else {
                    	// 60일이 지난 교환 사진
                        if (time > (60 * 24 * 60 * 60 * 1000L) && fileNames[i].startsWith(EXCHANGE_PHOTO_FILE_PREFIX)) {
                        	fileList.add(file);
                        }
                    }
                }
            }
		}

		return fileList;
	}

	public final byte[] getProfileFullPhotoBytes(long photoKey, long photoKey2, long photoSyncKey) {
		// The cached file is keyed by photoSyncKey, so it must match the key used when it was
		// saved.
		byte[] bytes = readFullFromFile(PhotoSource.PROFILE, photoSyncKey);
		if (bytes == null || bytes.length == 0) {
			// Only a missing or empty file leads to a download, and the downloaded bytes are
			// returned without being saved here.
			bytes = downloadFull(PhotoSource.PROFILE, photoKey, photoKey2, photoSyncKey);
		}

		return bytes;
	}

	/**
	 * Needs a url or a key. An existing request with the same url and key is reused and the
	 * listener is added once.
	 */
	public final void loadBizcommImageBitmap(String url, String key, FileImageListener listener) {
		// Blank means empty or only whitespace, so a request with both url and key blank is
		// dropped without any notice.
		if (!TextUtils2.isTrimEmpty(url) || !TextUtils2.isTrimEmpty(key)) {
			FileImageRequest request = null;
			if (bizcommRequests != null && bizcommRequests.size() != 0) {
				Iterator<FileImageRequest> iterator = bizcommRequests.iterator();
				while (iterator.hasNext()) {
					FileImageRequest temp = iterator.next();
					if (temp.equals(url, key)) {
						request = temp;
						break;
					}
				}
			}
			if (request == null) {
				// A new request starts with the given url and key, and its listener list is filled
				// just below.
				request = new FileImageRequest(this, (byte) 0);
				request.url = url;
				request.key = key;
			}
			if (listener != null && !request.listenerList.contains(listener)) {
				request.listenerList.add(listener);
			}

			bizcommRequests.add(request);

			// Same start-or-replace step as in load, applied to the bizcomm thread.
			State state = State.TERMINATED;
			try {
				state = bizcommThread.getState();
			} catch (Exception e) {
			}

			if (state == State.NEW) {
				bizcommThread.start();
			} else if (state == State.TERMINATED) {
				bizcommThread = new Thread(bizcommWorker);
				bizcommThread.start();
			}
		}
	}

	/**
	 * Blocking. Reads the cached file by key first. It downloads only when both url and key are
	 * present, because the file path comes from the key. Returns null if the download is empty.
	 */
	public final Bitmap loadBizcommImageBitmap(String url, String key) {
		Bitmap bitmap = null;

		if (!TextUtils2.isTrimEmpty(url) || !TextUtils2.isTrimEmpty(key)) {
			String path = null;
			if (!TextUtils2.isTrimEmpty(key)) {
				path = getBizcommPhotoFilePath(key);
				// A cached file is returned at once, even when a url is also given.
				if (ImageFileHelper.isExistFile(path)) {
					return decodeBitmapFile(path);
				}
			}

			if (!TextUtils2.isTrimEmpty(url) && !TextUtils2.isTrimEmpty(path)) {
				File folder = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_WATERMARK_PATH);
				if (!folder.exists()) {
					folder.mkdirs();
				}

				byte[] bytes = ImageDownloader.getInstance().downloadBizcommImage(url);
				if (bytes != null && bytes.length > 0) {
					FileOutputStream fout = null;
					try {
						fout = new FileOutputStream(path);
						fout.write(bytes, 0, bytes.length);
					} catch (Exception e) {
					} finally {
						PhoneBookUtils.closeCloseable(fout);
					}
				} else {
					// Clearing path makes decodeBitmapFile return null, since it needs a nonblank
					// path.
					path = null;
				}

				// The bitmap is decoded from the written file, not from the downloaded bytes.
				bitmap = decodeBitmapFile(path);
			}
		}

		return bitmap;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4. Errors such as OutOfMemoryError are caught, and
	 * null is returned.
	 */
	private static Bitmap decodeBitmapFile(String path) {
		Bitmap bitmap = null;

		// A missing or blank path returns null before any decode is tried.
		if (!TextUtils2.isTrimEmpty(path)) {
			if (ImageFileHelper.isExistFile(path)) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inJustDecodeBounds false makes decodeFile return pixels, not only the size,
					// and inDither false turns dithering off.
					options.inJustDecodeBounds = false;
					options.inDither = false;
					// Example: a 1000 x 1000 image takes 2,000,000 bytes as RGB_565 instead of
					// 4,000,000.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = DownQualityImages.decodeFile(path, options);
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
		}

		return bitmap;
	}
}
