package com.skt.prod.phonebook.activity.bizcomm;

/**
 * Wraps resetClickPending so it can be posted and run later.
 */
final class BizcommInfoReportUpdateRunnable implements Runnable {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportUpdateRunnable(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BizcommInfoReportActivity.resetClickPending(activity);
	}
}
