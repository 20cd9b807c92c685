/*
 * Finishes the consent activity when the confirm button of the server error dialog built in
 * ConsentGuideTask.onFailure is pressed.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class ConsentGuideNeutralListener implements DialogInterface.OnClickListener
{
	final ConsentGuideTask task;
	
	ConsentGuideNeutralListener( ConsentGuideTask task )
	{
		this.task = task;
	}
	

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		this.task.activity.finish();
	}

}   /* final class ConsentGuideNeutralListener */
