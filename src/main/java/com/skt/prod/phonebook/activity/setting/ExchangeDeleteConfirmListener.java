package com.skt.prod.phonebook.activity.setting;

import android.content.DialogInterface;

/**
 * Deletes the Exchange account after the user confirms the dialog.
 */
final class ExchangeDeleteConfirmListener
implements DialogInterface.OnClickListener {

	final ExchangeServerActivity activity;
	
	ExchangeDeleteConfirmListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(DialogInterface arg0, int which) {
		// A non-null exchangeTask means a task is already running, so repeated confirms start
		// nothing. ExchangeDataDeleteTask clears the field when it finishes.
		if (null == activity.exchangeTask) {
			activity.exchangeTask = new ExchangeDataDeleteTask(this);
			activity.exchangeTask.execute();
		}
	}
		
}
