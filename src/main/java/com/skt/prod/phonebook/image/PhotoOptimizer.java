/*
 * optimizeAsync starts a background thread only when a week has passed since the stored completion
 * time. The thread collects the not-yet-uploaded contact, profile and group photo jobs and deletes
 * each file PhotoLoader2.getFileList returns for them.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.PhotoKeyQuery;
import com.skt.prod.phonebook.service.ImageUploadJob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PhotoOptimizer extends Thread {
	
	/**
	 * 604,800,000 ms; the 60-day value below is 5,184,000,000 ms.
	 */
	public static final long PROFILE_PHOTO_OPTIMIZATION_TASK_PERIOD = 7 * 24 * 60 * 60 * 1000L; // 1주
	public static final long EXCHANGE_PROFILE_PHOTO_OPTIMIZATION_TASK_PERIOD = 60 * 24 * 60 * 60 * 1000L; // Exchange 60일
	private static String TAG = "";
	
	public static void optimizeAsync() {
		long completeTime = AccountPreferences.getInstance().getProfilePhotoOptimizationCompleteTime();
		long current = System.currentTimeMillis();
		
		if ((current - completeTime) >= PROFILE_PHOTO_OPTIMIZATION_TASK_PERIOD) {
			// The time is stored before the thread starts, so a failed or interrupted run still
			// waits a full period.
			AccountPreferences.getInstance().setProfilePhotoOptimizationCompleteTime(current);
			
			PhotoOptimizer optimizer = new PhotoOptimizer();
			optimizer.start();
		}
	}
	
	@Override
	public final void run() {
		List<ImageUploadJob> photoKeyList = new ArrayList<ImageUploadJob>();
		
		// Each query is tried separately so one failure still lets the other lists be collected.
		try {
			photoKeyList.addAll(PhotoKeyQuery.getNotUploadContactsPhotoKeyList());
		} catch(Exception e) {
		}
		try {
			photoKeyList.addAll(PhotoKeyQuery.getNotUploadProfilePhotoKeyList());
		} catch(Exception e) {
		}
		try {
			photoKeyList.addAll(PhotoKeyQuery.getNotUploadGroupPhotoKeyList());
		} catch(Exception e) {
		}
		
		PhotoLoader2 photoLoader = PhotoLoader2.getInstance();
		
		for (File imageFile : photoLoader.getFileList(photoKeyList)) {
			imageFile.delete();
		}
	}
}
