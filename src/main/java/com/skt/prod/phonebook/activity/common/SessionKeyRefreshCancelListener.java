/*
 * Cancels the session key refresh task, passing true to cancel, when the progress dialog shown by
 * SessionKeyRefreshTask.onPreExecute is cancelled.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class SessionKeyRefreshCancelListener	implements DialogInterface.OnCancelListener
{
	final SessionKeyRefreshTask task;
	
	SessionKeyRefreshCancelListener( SessionKeyRefreshTask task )
	{
		this.task = task;
	}
	
	
	@Override
	public final void onCancel( DialogInterface dialog )
	{
		this.task.cancel( true );
	}
	
}   /* final class SessionKeyRefreshCancelListener */
