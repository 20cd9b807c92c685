/*
 * Click handler for the main list header that matches the clicked view by identity against six
 * header views and calls the matching header action. Clicks on any other view are ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.main.MainScreenAction;
import com.skt.prod.phonebook.business.stat.StatManager;

final class MainListHeaderClickListener extends SingleClickListener {
	final MainListHeaderView headerView;

	MainListHeaderClickListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onSingleClick(View v) {
		if (v == headerView.searchBarContainer) {
			// Without a command listener the search click does nothing, and no click statistic is
			// recorded.
			if (headerView.commandListener != null) {
				headerView.commandListener.onCommand(MainScreenAction.INVOKE_SEARCH_ACTIVITY);
				StatManager.getInstance().addClickAction("MainListHeaderView", "MSCT");
			}
		} else if (v == headerView.emptyListAddButton) {
			// Each remaining branch only delegates to a method on the header view.
			headerView.onEmptyListAddButtonClick();
		} else if (v == headerView.myPhotoContainer) {
			headerView.showMyProfileDetail();
		} else if (v == headerView.keyVisual) {
			headerView.showKeyVisualMenu();
		} else if (v == headerView.groupActionContainer) {
			headerView.startLogoAnimation();
		} else if (v == headerView.popupSetProfileImage) {
			headerView.showProfileImageSetGuide();
		}
	}
}
