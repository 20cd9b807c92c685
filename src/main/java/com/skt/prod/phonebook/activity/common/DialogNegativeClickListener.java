package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 다이얼로그를 닫고 취소 버튼 리스너를 호출하는 클릭 리스너
 */
final class DialogNegativeClickListener implements View.OnClickListener {

    /** The builder. */
    final CommonDialogBuilder builder;

    /**
     * Instantiates a new dialog negative click listener.
     *
     * @param builder the builder
     */
    DialogNegativeClickListener(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public final void onClick(View v) {

        // The dialog is dismissed before the listener runs, which then gets the dismissed dialog
        // and BUTTON_NEGATIVE.
        PhoneBookUtils.dismissDialog(builder.dialog);

        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
