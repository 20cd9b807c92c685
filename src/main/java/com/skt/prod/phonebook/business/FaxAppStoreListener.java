/*
 * Dismisses the dialog, then tries the stores in turn with one package id. A started flag lets
 * each later step run only when the earlier ones did not open a store page.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * Store button of the fax guide dialog: opens the fax app's page in the local store app when
 * it is installed, otherwise in Google Play; with neither store an error toast is shown.
 */
final class FaxAppStoreListener implements DialogInterface.OnClickListener {

	/**
	 * Package id handed to both store calls.
	 */
	static final String FAX_PACKAGE_NAME = "com.dho.mobilefax";

	final CommunicationLauncher owner;
	/**
	 * Context for the store intents and for the error toast.
	 */
	final Activity activity;

	FaxAppStoreListener(CommunicationLauncher launcher, Activity activity) {
		this.owner = launcher;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhoneBookUtils.dismissDialog(dialog);

		boolean started = false;
		if (PhoneBookUtils.isTStoreAvailable()) {
			started = PhoneBookUtils.installPackageByTStore(activity, FAX_PACKAGE_NAME);
		}
		if (!started) {
			started = PhoneBookUtils.installPackageByGoogle(activity, FAX_PACKAGE_NAME);
		}
		if (!started) {
			MessageToast.showToastMessage(activity, R.string.error_not_exist_store_app, Toast.LENGTH_SHORT);
		}
	}
}
