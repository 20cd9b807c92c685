/*
 * Scrolls the given ScrollView to its top when run, so the scroll can be queued as a Runnable.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.widget.ScrollView;

final class BizcommInfoReportScrollTopRunnable implements Runnable {
	final BizcommInfoReportActivity activity;
	final ScrollView scrollView;
	
	BizcommInfoReportScrollTopRunnable(BizcommInfoReportActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, 0);
	}
}
