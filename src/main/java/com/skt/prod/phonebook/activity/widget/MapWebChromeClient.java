/*
 * Mirrors the map WebView's load progress onto the owner's progress bar, hiding the bar when
 * loading completes.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * TMap을 로딩하기 위한 WebChromeClient
 *
 */
final class MapWebChromeClient extends WebChromeClient {

	final PoiMapView owner;
	MapWebChromeClient(final PoiMapView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		
		if (owner.progressBar != null) {
			owner.progressBar.setProgress(progress);
			// Hidden at 100; MapWebViewClient.onPageStarted makes it visible again for the next
			// load.
			if (progress == 100) {
				owner.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
