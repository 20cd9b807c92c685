/*
 * Listens for the clean-contacts update broadcast and, while ArrangeMainActivity has an adapter,
 * refreshes the category list. If a clean-data load is running or waiting, it also restarts the
 * dot animation on the activity's handler. It reads the activity's adapter, handler and
 * dotAnimator fields directly.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

/**
 * Redraws the category counts of ArrangeMainActivity when the clean-contacts data changes.
 */
final class MainUpdateReceiver extends BroadcastReceiver {
	final ArrangeMainActivity activity;

	MainUpdateReceiver(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other action, or a null intent, is ignored.
		if (intent == null || !"com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA".equals(intent.getAction())) {
			return;
		}
		// The adapter is null before the layout is built and after destroy.
		if (activity.adapter == null) {
			return;
		}
		activity.adapter.notifyDataSetChanged();
		// A load that is still running keeps the dots moving; the chain is restarted once.
		if (CleanContactsManager.getInstance().isRunningOrStandbyLoadCleanDataTask()) {
			// Removing the pending runnable first keeps only one copy queued; posting without
			// removing could leave two animation chains running at once.
			activity.handler.removeCallbacks(activity.dotAnimator);
			activity.handler.post(activity.dotAnimator);
		}
	}
}
