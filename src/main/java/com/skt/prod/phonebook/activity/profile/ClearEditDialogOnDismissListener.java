/*
 * Sets the owner's image dialog reference to null when that dialog is dismissed, so any code that
 * checks imageDialog for null treats it as closed.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ClearEditDialogOnDismissListener implements DialogInterface.OnDismissListener {
    final ProfileDetailBaseActivity owner;

    ClearEditDialogOnDismissListener(ProfileDetailBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.imageDialog = null;
    }
}
