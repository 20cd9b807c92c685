/*
 * Dismisses the builder's dialog through PhoneBookUtils, then reports a neutral click to the given
 * listener with BUTTON_NEUTRAL. The listener still receives the dialog reference after dismissal,
 * and a null listener means the click only dismisses.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class NeutralDismissListener	implements View.OnClickListener
{
	final DialogInterface.OnClickListener listener;
	final CommonDialogBuilder builder;


	NeutralDismissListener( CommonDialogBuilder builder, DialogInterface.OnClickListener listener )
	{
		this.builder	= builder;
		this.listener	= listener;		
	}
	
	
	@Override
	public final void onClick( View v )
	{
		PhoneBookUtils.dismissDialog( this.builder.dialog );
		if ( this.listener != null )
			this.listener.onClick( this.builder.dialog, AlertDialog.BUTTON_NEUTRAL );
	}


}   /* final class NeutralDismissListener */
