/*
 * When run, scrolls the owning activity's scroll view to its bottom, reached through the layout
 * view it holds.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {
    
	ScrollToBottomTask(ProfileLayoutView view) {
		this.view = view;
	}
	
	private final ProfileLayoutView view;

	@Override
	public final void run() {
		view.owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
