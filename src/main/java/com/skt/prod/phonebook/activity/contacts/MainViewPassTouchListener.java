/*
 * Offers each event to the main view's data change listener, as if it came from the flying search
 * bar container. Events that listener does not consume go to the list view.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.MotionEvent;
import android.view.View;

final class MainViewPassTouchListener implements View.OnTouchListener {
	final MainView mainView;

	MainViewPassTouchListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!mainView.dataChangeListener.onTouch(mainView.flyingSearchBarContainer, event)) {
			try {
				mainView.listView.dispatchTouchEvent(event);
			} catch (Exception ignored) {
			}
		}

		// Returning false leaves the event unconsumed for the touched view.
		return false;
	}
}
