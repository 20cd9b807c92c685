/*
 * Routes link clicks in the web view activity. Mail links open a mail app, the special close and
 * refresh addresses act on the activity, and other links leave for an external app when one can
 * handle them. It also clears ChromeClient's progress flag at each page start, swaps failed loads
 * for a local error page, and marks announcements read when webViewType is 4.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.event.AnnouncementManager;

final class WebClient	extends WebViewClient
{
	final WebViewActivity activity;

	
	WebClient( WebViewActivity activity )
	{
		super();
		
		this.activity = activity;
	}

	// Package-visible entry point for the activity; the byte argument is unused.
	WebClient( WebViewActivity activity, byte unused )
	{
		this( activity );
	}

	
	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		// Returning false lets the WebView load the url itself. That happens for a null url, a
		// mail link that fails to parse or launch, and any link that no installed activity can
		// view.
		boolean handled = false;
		
		if ( url != null )
		{
			if ( url.startsWith( "mailto:" ) )
			{
				try
				{
					MailTo mailto	= MailTo.parse( url );
					
					String to = mailto.getTo();
					String subject = mailto.getSubject();
					String body = mailto.getBody();
					String cc = mailto.getCc();
					
					// Only the recipient and subject go into the mail intent.
					Intent intent	= WebViewActivity.createMailIntent( to, subject );
					this.activity.startActivity( intent );
					handled = true;
				}
				catch ( Exception e )
				{}
			}
			else if ( ( url.startsWith( "http://" ) == false )&&( url.startsWith( "https://" ) == false ) )
			{
				if ( this.launchExternalIntent( url ) )
					handled = true;
			}
			else
			{
				// The close address stops loading and finishes the activity; the refresh address
				// reloads the activity's starting url.
				if ( url.equals( "http://prod.sktelecom.com/close.skt" ) == true )
				{
					this.activity.webView.stopLoading();
					this.activity.finish();
					handled = true;
				}
			    else if ( url.equals( "http://prod.sktelecom.com/refresh.skt" ) == true )
			    {
			        this.activity.webView.loadUrl( this.activity.url );
			        handled = true;
			    }
				else if ( this.launchExternalIntent( url ) )
					handled = true;
			}
		}
		
		return handled;
	}


	private boolean launchExternalIntent( String url )
	{
		Intent intent	= new Intent( Intent.ACTION_VIEW );
		intent.setData( Uri.parse( url ) );
		
		boolean launched = false;
		// FLAG_ACTIVITY_NEW_TASK is added only once a handler is known to exist; without one
		// nothing starts, and the caller gets false.
		if ( AppActivityHelper.getInstance().isIntentActivityAvailable( intent ) )
		{
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			this.activity.startActivity( intent );
			launched = true;
		}

		return launched;
	}
	
	
	@Override
	public final void onPageStarted( WebView view, String url, Bitmap favicon )
	{
		super.onPageStarted( view, url, favicon );
		
		// The close address is checked here too, because loads started with loadUrl do not pass
		// through shouldOverrideUrlLoading. Any other page start clears pageFinished, so
		// ChromeClient may show its dialog for the new page.
		if ( ( url != null )&&( url.equals( "http://prod.sktelecom.com/close.skt" ) == true ) )
		{
			this.activity.webView.stopLoading();
			this.activity.finish();
		}
        else
        {
            this.activity.pageFinished	= false;
        }

	}


	@Override
	public final void onPageFinished( WebView view, String url )
	{
	    if ( this.activity.webViewType == 4 )
		{
			AnnouncementManager.readComplete();
			Intent badgeIntent	= new Intent( "com.skt.prod.phonebook.REFRESH_SETTING_BADGE" );
			BroadcastManager.getInstance( this.activity ).sendBroadcast( badgeIntent );
		}
		
		if ( this.activity.ignoreErrors && url.startsWith( "file:" ) )
		{
		   // The fail html has finished loading.
		   this.activity.ignoreErrors	= false;
		   // Clear the history so that we don't invoke the error page again.
		   this.activity.webView.clearHistory();
		}
		
		super.onPageFinished( view, url );
	}


	@Override
	public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
	{
	    // Setting ignoreErrors first lets onPageFinished recognise the file page that follows as
	    // the error page.
	    this.activity.ignoreErrors	= true;
		this.activity.webView.loadUrl( "file:///android_asset/html/06_error.html" );
	}


	@Override
	public final void onScaleChanged( WebView view, float oldScale, float newScale )
	{
		super.onScaleChanged( view, oldScale, newScale );
	}


	@Override
	public final void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
	{
		super.onReceivedSslError( view, handler, error );
	}


	@Override
	public final void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm )
	{
		super.onReceivedHttpAuthRequest( view, handler, host, realm );
	}
	
}   /* final class WebClient */
