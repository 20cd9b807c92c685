/*
 * Toggles the checked state of a tapped call log in the delete list, then brings the select-all
 * box, the adapter rows and the delete and bottom buttons of CallLogDeleteActivity back in line
 * with the new checks.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.ContactItem;

final class CheckableItemClickListener implements AdapterView.OnItemClickListener {
	final CallLogDeleteActivity activity;
	
	CheckableItemClickListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Rows that are disabled are not toggled at all.
		if (view.isEnabled()) {
			// List positions include header views, so subtracting them gives the index into
			// callLogs; with one header, position 3 maps to index 2. A tap on a header gives a
			// negative index and is ignored.
			int i = position - activity.listView.getHeaderViewsCount();
			if (i >= 0) {
				if (activity.adapter.isCheckedItem(activity.callLogs.get(i)))
					activity.adapter.removeCheckedItem(activity.callLogs.get(i));
				else {
					activity.adapter.addCheckedItem(activity.callLogs.get(i));
				}
	
				// Select-all shows as checked only when every shown call log is checked.
				int shownChecked = 0;
				for (int j = 0; j < activity.callLogs.size(); j++) {
					if (activity.adapter.isCheckedItem(activity.callLogs.get(j)))
						shownChecked++;
				}
				if (shownChecked == activity.callLogs.size()) {
					activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check_s);
					activity.allSelected = true;
				} else {
					activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
					activity.allSelected = false;
				}
				activity.adapter.notifyDataSetChanged();
				activity.updateDeleteButtonsEnabled();
	
				activity.updateBottomButtons(activity.bottomButtonLayout.getVisibility());
			}
		}
	}
}
