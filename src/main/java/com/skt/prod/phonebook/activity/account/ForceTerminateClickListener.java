/*
 * Button handler for the success dialog of WithdrawTask. Pressing it force-terminates the
 * application using the task's activity, whichever button value arrives.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.application.TpdApplication;

final class ForceTerminateClickListener implements DialogInterface.OnClickListener
{
	final WithdrawTask task;

	ForceTerminateClickListener(WithdrawTask task)
	{
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		TpdApplication.getInstance().forceApplicationTerminate(this.task.activity);
	}
}
