/*
 * While no drag view is shown, it stores the touch X and Y in pendingCount and lastSyncCount and
 * returns false. During a drag it forwards the event to the drag-drop view and consumes it.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.MotionEvent;
import android.view.View;

final class MainViewTouchListener implements View.OnTouchListener {
	final MainView mainView;

	MainViewTouchListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean result = true;

		if (!mainView.dragDropView.isDragViewVisible()) {
			mainView.pendingCount = (int) event.getX();
			mainView.lastSyncCount = (int) event.getY();
			result = false;
		} else {
			mainView.dragDropView.onTouch(v, event);
		}

		return result;
	}
}
