/*
 * Forwards a dialog cancel to the builder's cancelListener. The listener is read at cancel time,
 * so one set after construction still applies; when none is set, nothing happens.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class DialogCancelListener	implements DialogInterface.OnCancelListener
{
	final CommonDialogBuilder builder;

	DialogCancelListener( CommonDialogBuilder builder )
	{
		this.builder = builder;
	}


	@Override
	public final void onCancel( DialogInterface dialog )
	{
		if ( this.builder.cancelListener != null )
			this.builder.cancelListener.onCancel( dialog );
	}
	
}   /* final class DialogCancelListener */
