/*
 * Runnable that applies one progress report to the sync bar, reading counts as current, total and
 * percent, and slides the layout in first if it is gone.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.phonebook.util.AnimationHelper;

final class SyncProgressUpdateRunnable implements Runnable {

	final MainActivity activity;
	final Integer[] counts;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 * @param counts
	 */
	SyncProgressUpdateRunnable(MainActivity activity, Integer[] counts){
		this.activity = activity;
		this.counts = counts;
	}

	@Override
	public void run() {
		// ui thread에서 sync progress bar를 update한다.
		int totalCount = 0;
		int currentCount = 0;
		int percent = 0;
		// Arrays shorter than three leave every value at 0, which the total check then ignores.
		// For example, {40, 200, 20} gives current 40, total 200 and 20 percent.
		if (counts.length >= 3){
			totalCount = counts[1];
			currentCount = counts[0];
			percent = counts[2];
		}
		if (totalCount != 0) {
			if ((activity.oemSyncLayout != null) && (activity.oemSyncProgress != null) && (activity.oemSyncCountText != null)){
				// Only GONE triggers the slide-down; an INVISIBLE layout is updated but not shown.
				if (activity.oemSyncLayout.getVisibility() == View.GONE){
					activity.oemSyncLayout.setVisibility(View.VISIBLE);
					activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
				}
				activity.updateServerSyncProgress(currentCount, totalCount, percent);
			}
		}
	}
}
