/*
 * OK-button handler that returns the selected icon index to the caller under the SELECTED_ICON
 * extra with RESULT_OK, then closes the activity.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconSelectOkListener implements View.OnClickListener {

	final CommonIconSelectActivity activity;

	IconSelectOkListener(CommonIconSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent resultIntent = new Intent();

		// For icon image type 1, selection 25 is sent as 0, and the activity's own field is
		// changed too; every other case passes selectedIcon through unchanged.
		if (activity.iconImageType == 1) {
			if (activity.selectedIcon == 25) {
				activity.selectedIcon = 0;
			}
		}

		resultIntent.putExtra("SELECTED_ICON", activity.selectedIcon);
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}
}
