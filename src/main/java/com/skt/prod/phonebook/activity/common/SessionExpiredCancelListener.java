/*
 * Marks the session refresh task as cancelled when its progress dialog is cancelled; the refresh
 * itself runs on, and only its outcome is ignored.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class SessionExpiredCancelListener	implements DialogInterface.OnCancelListener
{
	final SessionExpiredTask task;

	SessionExpiredCancelListener( SessionExpiredTask task )
	{
		this.task	= task;
	}


	@Override
	public final void onCancel( DialogInterface dialog )
	{
		this.task.cancelled = true;
	}
	
}   /* final class SessionExpiredCancelListener */
