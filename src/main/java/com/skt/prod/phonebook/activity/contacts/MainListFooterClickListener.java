/*
 * Click handler for the footer add button that picks a screen from the footer's selected group.
 * The profile group leads to profile recommendation or a name prompt, and any other group opens
 * the multi-check screen with that group id.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.phonebook.activity.multicheck.MultiCheckActivity;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class MainListFooterClickListener implements View.OnClickListener {
	final MainListFooterView footer;

	MainListFooterClickListener(MainListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View v) {
		// The do-while(false) lets each guard leave with break; clicks on any view other than
		// addButton do nothing.
		do {
			if (v != footer.addButton)
				break;

			// -300: profile group
			if (footer.selectedGroupId == -300L) {
				// If the helper shows its full-sync dialog, the click stops here and nothing is
				// opened.
				if (SyncStateHelper.showDialogIfFullSyncIsDoing(footer.activity)) {
					break;
				}

				// An unfilled own-profile name sends the user to the fill-name popup instead of
				// the recommendation screen.
				boolean isMyProfileNameFilled = ProfileDao.isMyProfileNameFilled();
				if (isMyProfileNameFilled) {
					RecommendProfileActivity.invokeActivity(footer.activity);
				} else {
					ProfileMyEditActivity.showFillMyProfileNamePopup(footer.activity);
				}
			} else {
				// Mode 3 is passed unchanged, together with the selected group id.
				MultiCheckActivity.invokeActivity(footer.activity, 3, footer.selectedGroupId);
			}
		} while (false);
	}
}
