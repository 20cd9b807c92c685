/*
 * Finishes the consent activity when the progress dialog that ConsentGuideTask shows before its
 * request is cancelled.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class ConsentGuideCancelListener implements DialogInterface.OnCancelListener
{

	final ConsentGuideTask task;
	
	ConsentGuideCancelListener( ConsentGuideTask task )
	{
		this.task = task;
	}
	

	@Override
	public final void onCancel( DialogInterface dialog )
	{
		this.task.activity.finish();
	}

}   /* final class ConsentGuideCancelListener */
