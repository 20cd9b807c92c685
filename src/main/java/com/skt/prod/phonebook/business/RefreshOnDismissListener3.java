/*
 * On dismissal of the dialog it is attached to, asks the owning TMapNavigation to run refreshState
 * again.
 */
package com.skt.prod.phonebook.business;

import android.content.DialogInterface;

final class RefreshOnDismissListener3 implements DialogInterface.OnDismissListener {
	final TMapNavigation owner;

	RefreshOnDismissListener3(TMapNavigation owner) {
		this.owner = owner;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		owner.refreshState();
	}
}
