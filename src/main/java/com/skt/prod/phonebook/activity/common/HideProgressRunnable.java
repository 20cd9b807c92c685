/*
 * Runnable posted by SetAdapterRunnable that hides the icon-select activity's progress dialog,
 * reaching the activity through that task.
 */
package com.skt.prod.phonebook.activity.common;

final class HideProgressRunnable implements Runnable {

	final SetAdapterRunnable setAdapterTask;

	HideProgressRunnable(SetAdapterRunnable setAdapterTask) {
		this.setAdapterTask = setAdapterTask;
	}

	@Override
	public final void run() {
		setAdapterTask.activity.hideProgressDialog();
	}

}
