/*
 * Set on the progress dialog shown while contacts load; cancelling that dialog finishes the edit
 * activity, so abandoning the load also closes the screen.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {

	LoadCancelListener(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.activity.finish();
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
