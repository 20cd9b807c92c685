/*
 * Refreshes the session key in the background before opening a web page. It then opens
 * WebViewActivity with the url, title and button type, or hands error code 99 to ApiErrorHandler
 * when the refresh fails. A progress dialog is shown and hidden only when the caller is a
 * MandatoryPermissionActivity; other activities get the refresh without any dialog.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.api.AuthManager;

final class SessionKeyRefreshTask	extends SafeAsyncTask
{
	final Activity activity;
	final String url;
	final String title;
	final String buttonType;

	
	SessionKeyRefreshTask( Activity activity, String url, String title, String buttonType )
	{
		super();
		
		this.activity		= activity;
		this.url			= url;
		this.title = title;
		this.buttonType = buttonType;
	}

	
	@Override
	protected final Object doInBackground( Object... params )
	{
		return AuthManager.refreshSessionKeyIfNeeded( true );
	}

	
	@Override
	protected final void onPostExecute( Object result )
	{
		Boolean success = (Boolean) result;
		
		// A null or finishing activity drops the result, so no screen starts after the caller has
		// closed.
		if ( ( this.activity != null )&&( this.activity.isFinishing() == false ) )
		{
			if ( this.activity instanceof MandatoryPermissionActivity )
				( (MandatoryPermissionActivity) this.activity ).hideProgressDialog( );
				
			if ( success )
			{
				WebViewActivity.invokeActivityForSession( this.activity, this.url, true, this.title, this.buttonType );
			}
			else
			{
				ApiErrorHandler.handleApiError( this.activity, 99 );
			}
		}
	}
	
	
	@Override
	protected final void onPreExecute()
	{
		if ( ( this.activity != null )&&( this.activity instanceof MandatoryPermissionActivity) )
			( (MandatoryPermissionActivity) this.activity ).showProgressDialog( this.activity.getString( R.string.dialog_desc_working ),
				true, true, false, new SessionKeyRefreshCancelListener( this ) );
	}
	
}   /* final class SessionKeyRefreshTask */
