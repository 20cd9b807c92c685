/*
 * Dismisses the builder's dialog, then calls the builder's positiveListener with BUTTON_POSITIVE.
 * The listener is read at click time, so one set after construction is used; when it is null, only
 * the dismissal happens.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.AlertDialog;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PositiveDismissListener	implements View.OnClickListener
{
	final CommonDialogBuilder builder;

	PositiveDismissListener( CommonDialogBuilder builder )
	{
		this.builder = builder;
	}
	
	
	@Override
	public final void onClick( View v )
	{
		PhoneBookUtils.dismissDialog( this.builder.dialog );
		if ( this.builder.positiveListener != null )
			this.builder.positiveListener.onClick( this.builder.dialog, AlertDialog.BUTTON_POSITIVE );
	}


}   /* final class PositiveDismissListener */
