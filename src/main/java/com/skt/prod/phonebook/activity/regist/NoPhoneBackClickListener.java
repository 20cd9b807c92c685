/*
 * Finishes LoginNoPhoneActivity when the view this listener is attached to is clicked.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class NoPhoneBackClickListener extends SingleClickListener {

    final LoginNoPhoneActivity activity;

    NoPhoneBackClickListener(LoginNoPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View view) {
        this.activity.finish();
    }

}
