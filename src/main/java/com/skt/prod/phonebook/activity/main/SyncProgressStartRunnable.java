/*
 * Runnable that resets the sync progress display to its start: a determinate bar at 0, the start
 * ticker text, a "0%" count label, and the layout slid into view if it is not shown.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.AnimationHelper;

final class SyncProgressStartRunnable implements Runnable {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	SyncProgressStartRunnable(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// oemSyncText is not part of this null check, so it must exist whenever the other three
		// do.
		if ((activity.oemSyncLayout != null) && (activity.oemSyncProgress != null) && (activity.oemSyncCountText != null)){
			activity.oemSyncProgress.setIndeterminate(false);
			activity.oemSyncProgress.setProgress(0);
			activity.oemSyncText.setText(activity.getString(R.string.setting_noti_progress_startticker));
			activity.oemSyncCountText.setText(activity.getString(R.string.oem_contacts_sync_progress_percent, "0%"));
			activity.oemSyncCountText.setVisibility(View.VISIBLE);
			// isShown also depends on the view's ancestors, so the slide-down runs whenever the
			// layout is not on screen, even if it is already VISIBLE.
			if (!activity.oemSyncLayout.isShown()){
				activity.oemSyncLayout.setVisibility(View.VISIBLE);
				activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
			}
		}
	}
}
