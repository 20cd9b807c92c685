/*
 * Starts SimilarMergeTask with the selected contacts when no task is running. With nothing
 * selected, it reports error code 100005 and ignores clicks for 500 ms until
 * ResetMergeFlagRunnable clears ignoreClicks. Exceptions during collection or start are swallowed.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.os.Handler;
import android.view.View;

import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import java.util.ArrayList;

final class SimilarMergeListener implements View.OnClickListener {

	final ArrangeSimilerActivity activity;
	/**
	 * Set only while the empty-selection error is pending; it is set and cleared on the UI thread.
	 */
	boolean ignoreClicks;

	SimilarMergeListener(final ArrangeSimilerActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		if (activity.loadTask == null && !ignoreClicks) {
			try {
				final ArrayList<CleanContactsModel> selecteds = ArrangeSimilerActivity.getSelectedMergeList(activity);
				if (selecteds.size() > 0) {
					activity.loadTask = new SimilarMergeTask(activity, selecteds).execute();
				} else {
					ignoreClicks = true;
					final Handler handler = new Handler();
					final Runnable r = new ResetMergeFlagRunnable(this);
					handler.postDelayed(r, 500);
					ApiErrorHandler.handleApiError(activity, 100005);
				}
			} catch (Exception e) {}
		}
	}

}
