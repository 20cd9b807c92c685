/*
 * Dispatches clicks from the SessionWebView's navigation buttons by comparing the clicked view
 * with each stored button. Back and forward run only when history allows, and home loads the first
 * URL the view ever loaded.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

/**
 * Webview navigation click 이벤트 처리하는 부분
 */
final class NavigationClickListener implements View.OnClickListener {

	final SessionWebView owner;
	NavigationClickListener(SessionWebView self) {
		this.owner = self;
	}
	
	@Override
	public final void onClick(View v) {	
		if (v == owner.backButton) {
			if (owner.canGoBack()) {
				owner.goBack();
			}
		} else if (v == owner.forwardButton) {
			if (owner.canGoForward()) {
				owner.goForward();
			}
		} else if (v == owner.homeButton) {
			owner.loadUrl(owner.initialUrl);
		} else if (v == owner.reloadButton) {
			owner.reload();
		} else if (v == owner.stopButton) {
			owner.stopLoading();
		}
	}
}
