/*
 * Finishes the SMS auth screen when the top menu's left button is tapped; this listener sets no
 * result.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class CloseButtonListener extends SingleClickListener {
    final SmsAuthActivityBase activity;

    CloseButtonListener(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        activity.finish();
    }
}
