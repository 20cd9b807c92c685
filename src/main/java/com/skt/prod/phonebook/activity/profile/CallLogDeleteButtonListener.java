/*
 * Click handler for the call-log delete screen that toggles select-all; clicks from any view other
 * than the activity's select-all button do nothing.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class CallLogDeleteButtonListener implements View.OnClickListener {
	
	final ProfileCallLogDeleteActivity activity;
	
	CallLogDeleteButtonListener(ProfileCallLogDeleteActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        if (activity.allSelectButton == view) {
            activity.toggleAllSelection();
        }
    }
}
