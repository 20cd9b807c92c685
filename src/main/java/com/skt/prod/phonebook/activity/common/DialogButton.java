/*
 * Holds one action button for the photo dialog: its label and top icon as resource ids, its click
 * listener and an optional text color. The three-argument constructor stores -1 for the color.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

public final class DialogButton {

    public final DialogInterface.OnClickListener onClickListener;

    public final int nameResId;

    public final int topIconResId;

    public final int textColor;

    public DialogButton(int nameResId, int topIconResId, DialogInterface.OnClickListener onClickListener) {
        this.nameResId = nameResId;
        this.topIconResId = topIconResId;
        this.onClickListener = onClickListener;
        textColor = -1;
    }

    public DialogButton(int nameResId, int topIconResId, int textColor, DialogInterface.OnClickListener onClickListener) {
        this.nameResId = nameResId;
        this.topIconResId = topIconResId;
        this.onClickListener = onClickListener;
        this.textColor = textColor;
    }
}
