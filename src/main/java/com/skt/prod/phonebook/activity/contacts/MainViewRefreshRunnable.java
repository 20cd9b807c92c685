/*
 * Updates the main view's adapter, reloads its data, and redraws call log rows when the HD voice
 * value changes.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.database.profile.TPhoneHelper;

final class MainViewRefreshRunnable implements Runnable {
	final MainView mainView;

	MainViewRefreshRunnable(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void run() {
		mainView.updateAdapter();
		mainView.refreshData(false);
		// isEnableHDVoice is evaluated before refreshEnableHDVoice, and neither runs unless the
		// list is a call log.
		if (mainView.isCallLogList() &&
				TPhoneHelper.isEnableHDVoice() != TPhoneHelper.refreshEnableHDVoice() &&
				mainView.adapter != null) {
			mainView.adapter.notifyDataSetChanged();
		}
	}
}
