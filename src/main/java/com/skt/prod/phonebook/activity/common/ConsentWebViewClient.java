package com.skt.prod.phonebook.activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ConsentWebViewClient extends WebViewClient
{
	final SMSParentalConsentWebViewActivity	activity;

	ConsentWebViewClient( SMSParentalConsentWebViewActivity activity )
	{
		this.activity = activity;
	}

	// Package-visible entry point for the activity; the byte argument is unused.
	ConsentWebViewClient( SMSParentalConsentWebViewActivity activity, byte unused )
	{
		this( activity );
	}

	
	/**
	 * Loads every link in this same WebView and returns true, so no URL is handed to another app.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		view.loadUrl( url );
		
		return true;
	}
	
}   /* final class ConsentWebViewClient */
