package com.skt.prod.phonebook.activity.multicheck;

final class ReloadRunnable2 implements Runnable {
	final CallLogDeleteActivity activity;
	
	ReloadRunnable2(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Lets the bottom-menu guard be released after a delay, as doClickBottomMenu posts it.
	 */
	public final void run() {
		CallLogDeleteActivity.clearBottomMenuBusy(activity);
	}
}
