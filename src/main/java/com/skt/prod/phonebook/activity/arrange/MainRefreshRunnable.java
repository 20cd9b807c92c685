/*
 * Drives the loading-dot animation: each run redraws the main list, advances dotIndex and, while
 * the clean-data load is still running or on standby, reposts the activity's dotAnimator to run
 * 800 ms later.
 */
package com.skt.prod.phonebook.activity.arrange;

import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

final class MainRefreshRunnable implements Runnable {
	final ArrangeMainActivity activity;

	MainRefreshRunnable(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		// If any exception occurs, no repost happens, so the animation stops without notice.
		try {
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();

				// Once dotIndex passes 3, resetDotIndex is called, so MainListAdapter can index
				// loadingDots with it.
				activity.dotIndex++;
				if (activity.dotIndex > 3) {
					ArrangeMainActivity.resetDotIndex(activity);
				}

				if (CleanContactsManager.getInstance()
						.isRunningOrStandbyLoadCleanDataTask()) {
					activity.handler.postDelayed(activity.dotAnimator, 800);
				}
			}
		} catch (Exception ignore) {
		}
	}
}
