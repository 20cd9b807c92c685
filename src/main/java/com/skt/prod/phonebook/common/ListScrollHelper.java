/*
 * Static helper with no state; a null list is simply ignored, so callers need not check it before
 * calling stop.
 */
package com.skt.prod.phonebook.common;

import android.widget.AbsListView;

/**
 * Stops a list that is still flinging, so that it rests where it is (before its data is
 * reloaded or the list is hidden).
 */
public final class ListScrollHelper {

	private ListScrollHelper() {
	}

	public static void stop(AbsListView listView) {
		if (listView == null) {
			return;
		}
		// A zero-distance smooth scroll replaces the running fling and ends at once.
		listView.smoothScrollBy(0, 0);
	}
}
