/*
 * Smoothly scrolls the main view by the pixel offset fixed when this runnable was built.
 */
package com.skt.prod.phonebook.activity.contacts;

final class MainViewScrollRunnable implements Runnable {
	final MainView mainView;
	final float scrollOffset;

	MainViewScrollRunnable(MainView mainView, float scrollOffset) {
		this.mainView = mainView;
		this.scrollOffset = scrollOffset;
	}

	@Override
	public final void run() {
		mainView.smoothScrollByPixels(scrollOffset);
	}
}
