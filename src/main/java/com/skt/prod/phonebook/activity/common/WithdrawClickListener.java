/*
 * Opens the phonebook withdrawal screen from the web view activity when the attached view gets a
 * click through SingleClickListener's onSingleClick callback.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.account.PhonebookWithdrawActivity;

final class WithdrawClickListener	extends SingleClickListener
{
	final WebViewActivity activity;

	
	WithdrawClickListener( WebViewActivity activity )
	{
		super();
		
		this.activity	= activity;
	}

	
	@Override
	public final void onSingleClick( View v )
	{
		PhonebookWithdrawActivity.invokeActivity( this.activity );
	}
	
}   /* final class WithdrawClickListener */
