/*
 * Reloads the similar-contact groups when the clean-contacts update broadcast arrives, unless a
 * merge task is running. It rebuilds the view from scratch: it clears all selections, unchecks the
 * header, expands every group and shows a toast about the update.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class SimilarUpdateReceiver extends BroadcastReceiver {

	final ArrangeSimilerActivity activity;

	SimilarUpdateReceiver(final ArrangeSimilerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (action != null && "com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA".equals(action)
				&& (activity.loadTask == null || activity.loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
				activity.loadSimilarGroups();
				activity.headerCheckBox.setChecked(false);
				SimilarListAdapter adapter = activity.adapter;
				for (CleanContactGroup g : activity.similarGroups) {
					for (int i = 0, size = g.size(); i < size; i++) {
						g.getCleanContactData(i).setSimilarSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
				// Groups are re-expanded after the data change so every reloaded group shows its
				// rows.
				for (int i = 0, size = activity.adapter.getGroupCount(); i < size; i++) {
					activity.listView.expandGroup(i);
				}
				MessageToast.showToastMessage(activity,R.string.arrange_updated_by_broadcast_toast, Toast.LENGTH_SHORT);
			}
		}
	}
}
