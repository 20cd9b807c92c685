/*
 * Finishes the terms screen when its close control is tapped; this is handled in onSingleClick
 * from SingleClickListener rather than in onClick.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class TermsCloseListener extends SingleClickListener {
    final TermsActivity activity;

    TermsCloseListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        activity.finish();
    }
}
