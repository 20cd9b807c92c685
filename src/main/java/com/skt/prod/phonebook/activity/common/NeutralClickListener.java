/*
 * Passes a neutral button click on to the given dialog listener as BUTTON_NEUTRAL, together with
 * the builder's dialog read at click time, and leaves the dialog showing. A null listener makes
 * the click do nothing.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener	implements View.OnClickListener
{
	final DialogInterface.OnClickListener listener;
	final CommonDialogBuilder builder;


	NeutralClickListener( CommonDialogBuilder builder, DialogInterface.OnClickListener listener )
	{
		this.builder	= builder;
		this.listener	= listener;		
	}
	
	
	@Override
	public final void onClick( View v )
	{
		if ( this.listener != null )
			this.listener.onClick( this.builder.dialog, AlertDialog.BUTTON_NEUTRAL );
	}


}   /* final class NeutralClickListener */
