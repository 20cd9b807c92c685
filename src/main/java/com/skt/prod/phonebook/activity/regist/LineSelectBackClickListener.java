/*
 * Single-click handler for a view in the line-selection screen; it finishes the activity and sets
 * no result of its own.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class LineSelectBackClickListener extends SingleClickListener {
    final LineSelectActivity activity;

    LineSelectBackClickListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        activity.finish();
    }
}
