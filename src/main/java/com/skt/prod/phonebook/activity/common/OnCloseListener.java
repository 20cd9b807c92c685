/*
 * Callback with no arguments for the photo dialog's close button, set through
 * PhotoDialogBuilder.setOnCloseButtonListener.
 */
package com.skt.prod.phonebook.activity.common;

public interface OnCloseListener {
    void onClose();
}
