/*
 * Posts the progress-showing runnable to the main view's handler, so the view change does not run
 * on the timer thread.
 */
package com.skt.prod.phonebook.activity.contacts;

import java.util.TimerTask;

final class MainViewShowTimerTask extends TimerTask {
	final MainView mainView;

	MainViewShowTimerTask(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void run() {
		mainView.mainHandler.post(new MainViewShowRunnable(this));
	}
}
