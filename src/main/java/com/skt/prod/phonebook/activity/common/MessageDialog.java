/*
 * Factory for simple one-button message dialogs. Every getNewMessageDialog overload resolves
 * resource ids to strings through the activity and funnels into the four-argument String version.
 * That version builds the dialog with CommonDialogBuilder using dialog type 100, cancelable, the
 * message, a neutral confirm button with no click listener, and an optional dismiss listener.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

/**
 * Title - String, 메시지는 문자열
 *
 */
public final class MessageDialog extends BaseDialog implements DialogInterface {

	/**
	 * The window title is dropped and the window gets a fully transparent background, so only the
	 * dialog's own layout shows.
	 */
	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * The resolved string goes in as the message and no title is set; the same holds for the
	 * overload taking a single id plus a listener.
	 */
	public static MessageDialog getNewMessageDialog(Activity activity, int titleResId) {
		return getNewMessageDialog(activity, activity.getString(titleResId));
	}

	public static MessageDialog getNewMessageDialog(Activity activity, String message) {

		return getNewMessageDialog(activity, null, message, null);
	}

	public static MessageDialog getNewMessageDialog(Activity activity, int titleResId,
			DialogInterface.OnDismissListener listener) {
		return getNewMessageDialog(activity, activity.getString(titleResId), listener);
	}

	public static MessageDialog getNewMessageDialog(Activity activity, String message,
			DialogInterface.OnDismissListener listener) {

		return getNewMessageDialog(activity, null, message, listener);
	}

	public static MessageDialog getNewMessageDialog(Activity activity, int titleResId, int messageResId) {
		return getNewMessageDialog(activity, activity.getString(titleResId), activity.getString(messageResId), null);
	}

	public static MessageDialog getNewMessageDialog(Activity activity, int titleResId, int messageResId, DialogInterface.OnDismissListener listener) {
		return getNewMessageDialog(activity, activity.getString(titleResId), activity.getString(messageResId), listener);
	}

	/**
	 * The confirm button has no listener of its own, so dismissListener, which may be null, is
	 * where a caller learns the dialog closed.
	 */
	public static MessageDialog getNewMessageDialog(Activity activity, String title, String message,
			DialogInterface.OnDismissListener dismissListener) {

		CommonDialogBuilder builder = new CommonDialogBuilder(activity)
				.setDialogType(100)
				.setCancelable(true).setMessage(message).setNeutralButton(R.string.confirm, null)
				.setOnDismissListener(dismissListener);
		// A null or empty title leaves the builder's title unset instead of showing an empty
		// title.
		if (TextUtils2.isEmpty(title) == false) {
			builder.setTitle(title);
		}

		return builder.create();
	}
}
