/*
 * Handles cancellation of the loading dialog that ChromeClient shows: the web view stops its
 * current load, then the activity finishes.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class ChromeCancelListener	implements DialogInterface.OnCancelListener
{
	final ChromeClient client;
	
	ChromeCancelListener( ChromeClient client )
	{
		this.client = client;
	}
	

	@Override
	public final void onCancel( DialogInterface dialog )
	{
		this.client.activity.webView.stopLoading();
		this.client.activity.finish();
	}
	
}   /* final class ChromeCancelListener */
