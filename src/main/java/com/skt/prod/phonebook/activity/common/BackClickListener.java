/*
 * Finishes the web view activity when its attached view is clicked; the clicked view itself is not
 * used.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class BackClickListener	implements View.OnClickListener
{
	final WebViewActivity	activity;

	BackClickListener( WebViewActivity activity )
	{
		this.activity = activity;
	}


	@Override
	public final void onClick( View v )
	{
		this.activity.finish();
	}
	
}   /* final class BackClickListener */
