/*
 * Dispatches single clicks in GroupDeleteActivity by view ID: the delete area calls
 * onDeleteClicked, the left area closes the activity, and clicks on any other view do nothing.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;

final class GroupDeleteClickListener extends SingleClickListener {
    final GroupDeleteActivity activity;

    GroupDeleteClickListener(final GroupDeleteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onSingleClick(final View view) {
        if (view.getId() == R.id.rl_delete) {
            this.activity.onDeleteClicked(view);
        } else if (view.getId() == R.id.ll_left) {
            this.activity.finish();
        }
        return false;
    }
}
