/*
 * Handles the delete button on the call-log delete screen by asking the activity for its
 * confirmation popup, passing the entries currently checked in the adapter.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class CallLogDeleteSingleClickListener extends SingleClickListener {
	final ProfileCallLogDeleteActivity activity;
	
	CallLogDeleteSingleClickListener(ProfileCallLogDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
        if (activity.deleteButton == v) {
            activity.showCallLogDeleteConfirmPopup(activity.callLogAdapter.getCheckItemList());
        }
	}
}
