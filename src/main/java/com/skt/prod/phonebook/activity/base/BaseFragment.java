/*
 * Gives fragments the hosting activity's progress dialog. Each method looks up the activity, casts
 * it to MandatoryPermissionActivity and forwards the call.
 */
package com.skt.prod.phonebook.activity.base;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Common base of the app's framework fragments (the search screens and the contact search mode).
 * They are added and removed through the activity's framework FragmentManager, so this is a
 * framework Fragment, not a support one. The progress dialog is the hosting activity's; a
 * fragment that is no longer attached shows or hides none.
 */
public abstract class BaseFragment extends Fragment {

	public void showProgressDialogDim(String str, DialogInterface.OnCancelListener cancelListener) {
		// getActivity is null when the fragment is detached, and casting null succeeds; a host
		// that is not a MandatoryPermissionActivity makes the cast throw ClassCastException.
		final MandatoryPermissionActivity activity = (MandatoryPermissionActivity) getActivity();
		if (activity != null) {
			// The cancel listener is passed on unchanged.
			activity.showProgressDialogDim(str, cancelListener);
		}
	}

	public void showProgressDialogDimHold(String str) {
		final MandatoryPermissionActivity activity = (MandatoryPermissionActivity) getActivity();
		if (activity != null) {
			// This variant takes no cancel listener, unlike showProgressDialogDim.
			activity.showProgressDialogDimHold(str);
		}
	}

	public void hideProgressDialog() {
		final MandatoryPermissionActivity activity = (MandatoryPermissionActivity) getActivity();
		if (activity != null) {
			// On a detached fragment this does nothing, so a dialog shown before detach stays up
			// on the activity.
			activity.hideProgressDialog();
		}
	}
}
