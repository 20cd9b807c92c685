/*
 * Handles taps on a line row. A line other than the current one plays the click sound and opens
 * LineManagementActivity with request code 0.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ExpandableListView;

import com.skt.prod.phonebook.database.model.LineModel;

final class DeviceManagementGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DeviceManagementActivity activity;

	DeviceManagementGroupClickListener(DeviceManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		LineModel line = activity.adapter.getGroup(groupPosition);
		if (activity.lineItems.get(line).invokeEnabled()) {
			parent.playSoundEffect(SoundEffectConstants.CLICK);
			LineManagementActivity.invokeActivityForResult(activity, line, 0);
		}
		// Returning true for every tap, even ignored ones, stops the list from expanding or
		// collapsing groups on click.
		return true;
	}
}
