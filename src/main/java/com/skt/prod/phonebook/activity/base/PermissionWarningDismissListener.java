/*
 * Dismiss handler for the permission warning popup. It requests the mandatory permissions again,
 * then clears the owner's popup reference so a later denial can show a new popup.
 */
package com.skt.prod.phonebook.activity.base;

import android.content.DialogInterface;

final class PermissionWarningDismissListener implements DialogInterface.OnDismissListener {

	final MandatoryPermissionActivity owner;

	PermissionWarningDismissListener(MandatoryPermissionActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		owner.requestMandatoryPermissions();

		owner.permissionPopup = null;
	}

}
