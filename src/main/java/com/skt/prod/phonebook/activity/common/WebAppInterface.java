/*
 * Exposes two methods to page JavaScript: one closes the consent activity, and the other starts
 * the consent check with the page's result.
 */
package com.skt.prod.phonebook.activity.common;

import android.webkit.JavascriptInterface;

final class WebAppInterface
{
	final SMSParentalConsentWebViewActivity	activity;

	WebAppInterface( SMSParentalConsentWebViewActivity activity )
	{
		this.activity = activity;
	}

	// Package-visible entry point for the activity; the byte argument is unused.
	WebAppInterface( SMSParentalConsentWebViewActivity activity, byte unused )
	{
		this( activity );
	}

	
	@JavascriptInterface
	public final void webview_close()
	{
		this.activity.finish();
	}
	
	
	@JavascriptInterface
	public final void resultGo( String certResult )
	{
		// Only the first result call creates and runs a ParentalConsentLoader. Later calls find
		// consentLoader set and are ignored, so the server is asked once per activity.
		if ( this.activity.consentLoader == null )
		{
			this.activity.consentLoader = new ParentalConsentLoader( this.activity, this.activity.url, certResult );
			this.activity.consentLoader.execute();
		}
	}
	
}   /* final class WebAppInterface */
