/*
 * Background task owned by the main activity. The cache reload runs in doInBackground;
 * onPostExecute then broadcasts the group list update and refreshes the main list and the
 * notification count on the UI thread.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;

/**
 * Reloads the cached group and contact lists off the main thread, then redraws the main list and
 * asks the group rail to update.
 */
final class MainReloadTask extends SafeAsyncTask {
	final MainActivity activity;

	MainReloadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Groups first, so contacts see the current group list.
		try {
			ContactCache.getInstance().reloadGroupList();
			ContactCache.getInstance().reloadContactList();
		} catch (Exception e) {
		}
		// A failed reload is swallowed; the post step still runs and redraws from whatever the
		// cache holds.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The activity may be finishing, or its main view not yet built, when the reload returns;
		// then nothing is redrawn.
		if (activity.isFinishing() || null == activity.mainView) {
			return;
		}

		BroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL"));
		activity.mainView.refreshList();
		activity.dashboardListView.refreshNotificationCount();
	}
}
