/*
 * Reads the error code from the launching intent and asks GooglePlayServicesUtil for the matching
 * dialog. When there is a dialog, it is shown and its dismissal goes to
 * ResolveDialogDismissListener. Otherwise the activity finishes at once, so no blank screen stays
 * open.
 */
package com.skt.prod.phonebook.push.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Shows the Google Play services error dialog for the error code GCMManager found (extra
 * GOOGLE_PLAY_ERROR_CODE), so the user can install, update or enable the services. The
 * activity finishes when the dialog goes away.
 */
public class ResolveGCMDialogActivity extends Activity {

	/**
	 * Request code of the resolution the dialog starts.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra defaults to SUCCESS, which ends in finish() below.
		int errorCode = getIntent().getIntExtra("GOOGLE_PLAY_ERROR_CODE", ConnectionResult.SUCCESS);
		Dialog dialog = null;
		// Only a user-recoverable error has a dialog; anything else leaves nothing to show.
		if (errorCode != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
			dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, PLAY_SERVICES_RESOLUTION_REQUEST);
		}
		// Null covers both a code that has no dialog and getErrorDialog giving back none.
		if (dialog == null) {
			finish();
			return;
		}
		dialog.setOnDismissListener(new ResolveDialogDismissListener(this));
		dialog.show();
	}
}
