/*
 * Dismiss handler for the settings-guide popup. It finishes the owner, and when the owner is not
 * the task root it sets the application flag that makes later activities finish at creation. It
 * then clears the owner's popup reference.
 */
package com.skt.prod.phonebook.activity.base;

import android.content.DialogInterface;

import com.skt.prod.phonebook.application.TpdApplication;

final class PermissionSettingDismissListener implements DialogInterface.OnDismissListener {

	final MandatoryPermissionActivity owner;

	PermissionSettingDismissListener(MandatoryPermissionActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		owner.finish();

		if (!owner.isTaskRoot) {
			TpdApplication.getInstance().setMandatoryPermissionCannotHandle(true);
		}

		owner.permissionPopup = null;
	}

}
