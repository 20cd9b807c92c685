/*
 * Every sender takes its context from TpdApplication.getInstance(), so no caller needs an
 * activity. The String overloads only wrap the action in a bare Intent. The invoke methods are
 * different: they start a system screen from the given activity, and a picked or taken picture
 * comes back to that activity's result.
 */
package com.skt.prod.phonebook.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.application.TpdApplication;

import java.io.File;

/**
 * Sends the app's broadcasts and starts the few system screens the app hands over to.
 * Local broadcasts stay inside the process (BroadcastManager); global ones go to other apps,
 * optionally only to those holding RECEIVE_PERMISSION.
 */
public final class BroadcastUtil {

	/** Held by the apps allowed to receive the phonebook's data-changed broadcasts. */
	public static final String RECEIVE_PERMISSION = "com.skt.prod.phonebook.permission.RECEIVE_BROADCAST";

	/**
	 * Static helpers only; no instances.
	 */
	private BroadcastUtil() {
	}

	public static void sendLocalBroadcast(String action) {
		sendLocalBroadcast(new Intent(action));
	}

	public static void sendLocalBroadcast(Intent intent) {
		BroadcastManager.getInstance(TpdApplication.getInstance()).sendBroadcast(intent);
	}

	public static void sendGlobalBroadcast(Intent intent) {
		TpdApplication.getInstance().sendBroadcast(intent);
	}

	public static void sendGlobalBroadcastWithPermission(String action) {
		sendGlobalBroadcastWithPermission(new Intent(action));
	}

	public static void sendGlobalBroadcastWithPermission(Intent intent) {
		TpdApplication.getInstance().sendBroadcast(intent, RECEIVE_PERMISSION);
	}

	/**
	 * Opens the system settings page of this app (where permissions are granted).
	 */
	public static void invokeApplicationSetting(Activity activity) {
		// A null activity is ignored here. The two picture helpers below have no such check and
		// need a non-null activity.
		if (activity == null) {
			return;
		}
		PhoneBookUtils.invokeApplicationDetailSetting(activity, activity.getPackageName());
	}

	/**
	 * Lets the user pick a picture from the gallery; the result carries its content URI.
	 */
	public static void invokePickPictureForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Lets the camera take a picture into the given file.
	 */
	public static void invokeTakePictureForResult(Activity activity, String outputPath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Uri.fromFile gives a file: URI for outputPath. The camera writes the picture to that
		// file, not into the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
		activity.startActivityForResult(intent, requestCode);
	}
}
