/*
 * Refreshes the session key on a background thread, then loads the given URL into the search web
 * view. The page is loaded only when the refresh reports success and the web view's activity is
 * not finishing.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.api.AuthManager;

final class SessionRefreshTask extends SafeAsyncTask<Void, Void, Boolean>
{
	final SearchWebView searchWebView;
	final String url;

	SessionRefreshTask(SearchWebView searchWebView, String url)
	{
		this.searchWebView = searchWebView;
		this.url = url;
	}
	
	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Boolean doInBackground(Void... params)
	{
		return AuthManager.refreshSessionKeyIfNeeded(true);
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		// The activity check skips loading into a screen that is closing, since the task can
		// finish after the user leaves it.
		if (searchWebView.activity.isFinishing() || !result)
		{
			return;
		}
		
		searchWebView.loadUrl(this.url);
	}
}
