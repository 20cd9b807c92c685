/*
 * Scrolls the header's key visual scroller to half the header's negated top; for example, a top of
 * -200 scrolls it to 100.
 */
package com.skt.prod.phonebook.activity.contacts;

final class MainListHeaderScrollRunnable implements Runnable {
	final MainListHeaderView headerView;

	MainListHeaderScrollRunnable(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void run() {
		headerView.keyVisualScroller.scrollTo(0, (int) (headerView.getTop() * -1.0) >> 1);
	}
}
