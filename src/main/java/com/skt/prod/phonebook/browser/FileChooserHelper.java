/*
 * Connects a page's file input to the system pickers. openFileChooser builds a chooser from the
 * first accepted mime type and adds a camera or recorder when capture is asked for. It then adds a
 * ResultFragment that carries the page's callback and starts the chooser from onCreate. The result
 * comes back to that fragment, which answers the callback exactly once and removes itself. A new
 * request first answers any earlier fragment with null, so each page callback gets a value.
 */
package com.skt.prod.phonebook.browser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * Answers a page's file input: opens a picker for the accepted type (the camera or recorder
 * when the page asks to capture) and hands the chosen file, or null on cancel, to the page's
 * callback. The result comes back to a window-less fragment added to the activity, so the
 * activity itself needs no result handling.
 */
public final class FileChooserHelper {

	/**
	 * Marks the picker result so other results passing through the fragment are left alone.
	 */
	static final int REQUEST_FILE_CHOOSER = 0x4F43;
	/**
	 * Fixed tag, so an earlier, still-open request can be found and closed.
	 */
	private static final String FRAGMENT_TAG = "com.skt.prod.phonebook.browser.FileChooser";

	private final Activity activity;

	public FileChooserHelper(Activity activity) {
		this.activity = activity;
	}

	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
		if (filePathCallback == null) {
			return;
		}
		if (activity == null || activity.isFinishing()) {
			// The page's callback is answered with null so the page is not left waiting.
			filePathCallback.onReceiveValue(null);
			return;
		}

		String mimeType = TextUtils2.isTrimEmpty(acceptType) ? "*/*" : acceptType.split(",")[0].trim();
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
		pickIntent.setType(mimeType);

		Intent captureIntent = null;
		// Capture is offered only when asked for and only for image, video or audio types.
		if (!TextUtils2.isTrimEmpty(capture)) {
			if (mimeType.startsWith("image/")) {
				captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			} else if (mimeType.startsWith("video/")) {
				captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			} else if (mimeType.startsWith("audio/")) {
				captureIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			}
		}

		Intent chooser = Intent.createChooser(pickIntent, null);
		if (captureIntent != null) {
			// The capture app appears next to the picker apps in the chooser.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureIntent });
		}

		FragmentManager fragmentManager = activity.getFragmentManager();
		Fragment old = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		if (old instanceof ResultFragment) {
			// A picker still open for an earlier input is answered with nothing.
			((ResultFragment) old).deliver(null);
		}
		ResultFragment fragment = new ResultFragment();
		fragment.callback = filePathCallback;
		// The callback and intent are plain fields, not arguments, so a fragment re-created by the
		// system has neither; onCreate checks for that.
		fragment.pendingIntent = chooser;
		// Allowing state loss keeps the call from throwing when the activity has already saved its
		// state.
		fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
	}

	/**
	 * Starts the picker once attached and passes its result on; removes itself afterwards.
	 */
	public static final class ResultFragment extends Fragment {
		/**
		 * Cleared on delivery, so the page's callback is answered at most once.
		 */
		ValueCallback<Uri> callback;
		Intent pendingIntent;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (pendingIntent == null) {
				// Re-created after the process was killed: the page's callback is gone.
				remove();
				return;
			}
			Intent intent = pendingIntent;
			pendingIntent = null;
			try {
				// Started from the fragment, so the result returns to this fragment's
				// onActivityResult.
				startActivityForResult(intent, REQUEST_FILE_CHOOSER);
			} catch (ActivityNotFoundException e) {
				deliver(null);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode != REQUEST_FILE_CHOOSER) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// A cancel, or a result with no data, is delivered as null.
			Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
			deliver(result);
		}

		void deliver(Uri result) {
			ValueCallback<Uri> cb = callback;
			callback = null;
			if (cb != null) {
				cb.onReceiveValue(result);
			}
			remove();
		}

		private void remove() {
			// When not attached there is nothing to remove.
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
		}
	}
}
