/*
 * Toggles the checked state of a tapped call-log entry in the delete screen's adapter, then
 * redraws the list and has the activity refresh its selection state.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.phonebook.database.model.PhonebookEntry;

final class CallLogItemClickListener implements AdapterView.OnItemClickListener {
	final ProfileCallLogDeleteActivity activity;
	
	CallLogItemClickListener(ProfileCallLogDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhonebookEntry item = activity.callLogAdapter.getItem(position);
		if (activity.callLogAdapter.isCheckedItem(item) == true) {
			activity.callLogAdapter.removeCheckedItem(item);
		} else {
			activity.callLogAdapter.addCheckedItem(item);
		}
		// Redraws first so the row's check mark matches the adapter before the activity recomputes
		// its selection state.
		activity.callLogAdapter.notifyDataSetChanged();
		
		activity.updateSelectionState();
	}

}
