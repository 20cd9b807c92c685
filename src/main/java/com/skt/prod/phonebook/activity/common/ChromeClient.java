/*
 * Drives the activity's loading dialog from WebView progress, and closes the activity when the
 * page asks to close its window.
 */
package com.skt.prod.phonebook.activity.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClient	extends WebChromeClient
{
	final WebViewActivity activity;

	
	ChromeClient( WebViewActivity activity )
	{
		super();
		
		this.activity = activity;
	}

	// Package-visible entry point for the activity; the byte argument is unused.
	ChromeClient( WebViewActivity activity, byte unused )
	{
		this( activity );
	}

	
	@Override
	public final void onCloseWindow( WebView window )
	{
		super.onCloseWindow( window );
		this.activity.finish();
	}

	
	@Override
	public final void onProgressChanged( WebView view, int newProgress )
	{
		super.onProgressChanged( view, newProgress );
		
		// At 100 the dialog is hidden. Any lower value shows it at most once per page, because
		// pageFinished is set here and only WebClient.onPageStarted resets it to false. No dialog
		// is shown while the activity is paused.
		if ( newProgress == 100 )
		{
			this.activity.hideProgressDialog();
		}
		else if ( ( this.activity.pageFinished == false )&&( this.activity.mIsPaused == false ) )
		{
			this.activity.showProgressDialog( "loading..", false, true, new ChromeCancelListener( this ) );
			this.activity.pageFinished = true;
		}
	}
	
}   /* final class ChromeClient */
