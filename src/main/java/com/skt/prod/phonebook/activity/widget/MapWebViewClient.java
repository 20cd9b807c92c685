/*
 * Drives the PoiMapView's WebView. It shows the progress bar when a page starts, marks the page
 * loaded when it finishes, and 200 ms later has the POI sent into the page through
 * DelayedPoiLoader. Link navigation inside the map page is blocked.
 */
package com.skt.prod.phonebook.activity.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * TMap을 로딩하기 위한 WebViewClient
 *
 */
final class MapWebViewClient extends WebViewClient {

	final PoiMapView owner;
	MapWebViewClient(final PoiMapView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true for any non-null URL stops WebView from navigating, so the map page stays
		// in place; a null URL is left to WebView.
		if(url != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Must be set before the delayed send, because sendPoiToMap does nothing until pageLoaded
		// is true.
		owner.pageLoaded = true;
		
		// The POI is sent 200 ms after this callback, on the view's thread.
		view.postDelayed(new DelayedPoiLoader(this), 200);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	@Override
	public final void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);

	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);

	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}
}
