/*
 * Shows the main view's first-loading progress indicator and its text. Exceptions are swallowed,
 * so a failure on the first view leaves the text hidden.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

final class MainViewShowRunnable implements Runnable {
	final MainViewShowTimerTask timerTask;

	MainViewShowRunnable(MainViewShowTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void run() {
		try {
			timerTask.mainView.firstLoadingProgress.setVisibility(View.VISIBLE);
			timerTask.mainView.firstLoadingProgressText.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
}
