/*
 * Starts the duplicate-merge task on a click, or reports error code 100005 when nothing is
 * selected. The activity's loadTask and isFlagged fields gate clicks, and
 * ResetDuplicateFlagRunnable clears isFlagged after 500 ms.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.os.Handler;
import android.view.View;

import com.skt.prod.phonebook.api.ApiErrorHandler;

import java.util.ArrayList;

final class DuplicateMergeListener implements View.OnClickListener {

	final ArrangeDuplicateActivity activity;

	DuplicateMergeListener(final ArrangeDuplicateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Both a running task and a just-shown empty-selection error block further clicks.
		if (activity.loadTask == null && !activity.isFlagged) {
			try {
				final ArrayList selecteds = ArrangeDuplicateActivity.collectMergeTargets(activity);
				if (selecteds.size() > 0) {
					activity.loadTask = new MergeDuplicatesTask(activity, selecteds).execute();
				} else {
					activity.isFlagged = true;
					final Handler handler = new Handler();
					final Runnable r = new ResetDuplicateFlagRunnable(this);
					handler.postDelayed(r, 500);
					ApiErrorHandler.handleApiError(activity, 100005);
				}
			} catch (Exception e) {}
		}
	}
}
