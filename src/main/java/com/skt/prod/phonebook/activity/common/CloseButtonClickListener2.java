/*
 * Hides the guide popup of the SMS parental consent activity with GONE, so it stops taking layout
 * space while the activity stays open.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class CloseButtonClickListener2 implements View.OnClickListener
{
	final SMSParentalConsentWebViewActivity	activity;

	CloseButtonClickListener2( SMSParentalConsentWebViewActivity activity )
	{
		this.activity = activity;
	}


	@Override
	public final void onClick( View v )
	{
		this.activity.guidePopup.setVisibility( View.GONE );
	}
	
}    /* final class CloseButtonClickListener2 */
