/*
 * Passes each single click on to the owning GroupAddActivity's onTakeUserImageClicked, handing
 * over the clicked view unchanged; the activity reference is fixed when the listener is built.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class GroupAddTakeImageClickListener extends SingleClickListener {
    final GroupAddActivity activity;

    GroupAddTakeImageClickListener(final GroupAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(final View view) {
        this.activity.onTakeUserImageClicked(view);
    }
}
