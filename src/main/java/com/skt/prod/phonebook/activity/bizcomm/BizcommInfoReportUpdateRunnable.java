package com.skt.prod.phonebook.activity.bizcomm;

/**
 * Wraps updateView so it can be posted and run later.
 */
final class BizcommInfoReportUpdateRunnable implements Runnable {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportUpdateRunnable(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BizcommInfoReportActivity.updateView(activity);
	}
}
