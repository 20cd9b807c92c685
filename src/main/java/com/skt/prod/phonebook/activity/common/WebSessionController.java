/*
 * Connects session expiry in a web view to the WebViewActivity: each expired url starts a new
 * SessionExpiredTask, which refreshes the session and then reloads that url.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;

import com.skt.prod.phonebook.activity.widget.SessionController;

final class WebSessionController	implements SessionController
{
	final WebViewActivity activity;

	
	WebSessionController( WebViewActivity activity )
	{
		this.activity	= activity;
	}

	
	@Override
	public final void onSessionExpired( String url )
	{
		SessionExpiredTask task = new SessionExpiredTask( this, url );
		task.execute();
	}

	
	@Override
	public final Activity getActivity()
	{
		return activity;
	}
	
}   /* final class WebSessionController */
