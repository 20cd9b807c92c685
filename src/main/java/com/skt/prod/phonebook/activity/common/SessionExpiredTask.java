/*
 * Refreshes the session key in the background after a web page reports an expired session. It then
 * reloads the failed url in the web view, or hands error code 99 to ApiErrorHandler. A cancelable
 * progress dialog is shown first; cancelling it sets cancelled, which makes onPostExecute skip
 * both hiding the dialog and reloading.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.api.AuthManager;

final class SessionExpiredTask	extends SafeAsyncTask
{
	final WebSessionController controller;
	final String url;
	boolean cancelled;

	
	SessionExpiredTask( WebSessionController controller, String url )
	{
		super();
		
		this.cancelled	= false;
		
		this.controller	= controller;
		this.url				= url;
	}

	
	@Override
	protected final Object doInBackground( Object... arg0 )
	{
		return AuthManager.refreshSessionKeyIfNeeded( true );
	}

	
	@Override
	protected final void onPostExecute( Object result )
	{
		Boolean success = (Boolean) result;
		
		// The finishing check keeps a late result from touching a closed activity's dialog or web
		// view.
		if ( ( this.cancelled == false )&&( this.controller.activity.isFinishing() == false ) )
		{
			this.controller.activity.hideProgressDialog();
			if ( success )
			{
				this.controller.activity.webView.loadUrl( this.url );
			}
			else
			{
				ApiErrorHandler.handleApiError( this.controller.activity, 99 );
			}
		}
	}

	
	@Override
	protected final void onPreExecute()
	{
		this.controller.activity.showProgressDialog(
			this.controller.activity.getString( R.string.dialog_desc_working ),
			true, true, false, new SessionExpiredCancelListener( this ) );
	}
	
}   /* final class SessionExpiredTask */
