package com.skt.prod.phonebook.activity.multicheck;

final class ReloadRunnable2 implements Runnable {
	final CallLogDeleteActivity activity;
	
	ReloadRunnable2(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Lets a reload of the call logs be posted or scheduled as a Runnable.
	 */
	public final void run() {
		activity.loadCallLogs();
	}
}
