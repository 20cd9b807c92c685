/*
 * Web view client that shows the search web view's progress overlay while a page loads, hides it
 * when loading ends, and then reports to the host's load listener.
 */
package com.skt.prod.phonebook.activity.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.skt.prod.phonebook.activity.base.TContactsWebView;
import com.skt.prod.phonebook.activity.widget.BrowserWebViewClient;

final class ProgressWebViewClient extends BrowserWebViewClient {
	final SearchWebView host;

	public ProgressWebViewClient(final SearchWebView host, final Activity anActivity, final TContactsWebView aWebView) {
		super(anActivity, aWebView);
		this.host = host;
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The base class handles the page start first; the overlay then covers the view until
		// onPageFinished.
		this.host.progressOverlay.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		this.host.progressOverlay.setVisibility(View.GONE);
		if (this.host.webViewLoadListener != null) {
			// The flag passed on is the host's isViewable() result, not an outcome read from this
			// page load.
			this.host.webViewLoadListener.onLoadCompete(this.host.isViewable());
		}
	}
}
