/*
 * Closes the SMS parental consent web view activity by finishing it when the attached view is
 * clicked; the clicked view is ignored.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class BackButtonListener implements View.OnClickListener
{
	final SMSParentalConsentWebViewActivity	activity;

	BackButtonListener( SMSParentalConsentWebViewActivity activity )
	{
		this.activity	= activity;
	}

	
	@Override
	public final void onClick( View arg0 )
	{
		this.activity.finish();
	}
	
}   /* final class BackButtonListener */
