/*
 * Refreshes the duplicate-contact screen when the clean-contacts update broadcast arrives. Unless
 * the activity's load task is running, it replaces cleanGroups with a fresh copy from
 * CleanContactsManager and stores the new group count in AccountPreferences. It then closes the
 * screen if nothing is left, or redraws the list, expands every group and shows a toast.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

final class CleanDataUpdateReceiver extends BroadcastReceiver {
	final ArrangeDuplicateActivity activity;

	CleanDataUpdateReceiver(ArrangeDuplicateActivity a) {
		this.activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}

		if ("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA".equals(action)) {
			// The refresh is skipped while the load task is RUNNING, so cleanGroups is not swapped
			// underneath it; a null or finished task lets the refresh through.
			if (activity.loadTask == null
					|| activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {

				if (activity.cleanGroups != null) {
					activity.cleanGroups.clear();
					activity.cleanGroups = null;
				}
				activity.cleanGroups = CleanContactsManager.getInstance()
						.getGroupCloneData(0);
				AccountPreferences.getInstance()
						.setCleanContactDuplicateListCount(
								CleanContactsManager.getInstance()
										.getGroupCount(0));

				// A null or empty copy means no duplicate groups remain, so the screen is closed.
				if (activity.cleanGroups == null
						|| activity.cleanGroups.size() <= 0) {
					activity.finish();
				}

				activity.adapter.notifyDataSetChanged();
				// All groups are expanded again after the reload so that every duplicate stays
				// visible.
				for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
					activity.listView.expandGroup(i);
				}

				MessageToast.showToastMessage(activity,
						R.string.arrange_updated_by_broadcast_toast,
						Toast.LENGTH_SHORT);
			}
		}
	}
}
