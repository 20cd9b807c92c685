/*
 * Handles page events for a SessionWebView. onPageStarted clears the load-failure flag and
 * onReceivedError sets it. While a page loads the stop button replaces the reload button, and when
 * it finishes the back, forward and home buttons are enabled to match history.
 * shouldOverrideUrlLoading decides which URLs the view loads itself.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.web.WebCookies;
import com.skt.prod.phonebook.api.AuthManager;

/**
 * WebViewClient 이용하는 클래스
 *
 */
final class SessionWebViewClient extends WebViewClient {

	final SessionWebView owner;
	SessionWebViewClient(SessionWebView self) {
		this.owner = self;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.pageLoadFailed = true;
	}

	/**
	 * url에 대한 base 처리 부분
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean startfromUrl = false;

		Context context = owner.context;

		// The controller's activity is preferred over the view's context when available, so any
		// activity started for the URL runs from it.
		Context activity = context;
		if (owner.sessionController != null && owner.sessionController.getActivity() != null) {
			activity = owner.sessionController.getActivity();
		}
		// First match wins: WebCookies URL handling, then the session-expired handler, then a load
		// through owner.loadUrl, which posts USER_ID when auth is enabled.
		if (WebCookies.startActivityForUrl(activity, url, true)) {
			startfromUrl = true;
		} else if (owner.mAuthEnable && AuthManager.isSessionKeyExpired() && owner.sessionController != null) { // 세션키가 비어있으면 인증 먼저 진행.
			owner.sessionController.onSessionExpired(url);
			startfromUrl = true;
		} else if (owner.mAuthEnable) {
			owner.loadUrl(url);
			startfromUrl = true;
		}
		// With auth disabled and no WebCookies match, false lets WebView load the URL itself.
		return startfromUrl;
	}

	/**
	 * PageStarted 부분
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.pageLoadFailed = false;
		if (owner.stopButton != null) {
			owner.stopButton.setVisibility(View.VISIBLE);
		}
		if (owner.reloadButton != null) {
			owner.reloadButton.setVisibility(View.GONE);
		}
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Page Finished 부분
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (owner.backButton != null) { owner.backButton.setEnabled(owner.canGoBack()); }
		if (owner.forwardButton != null) { owner.forwardButton.setEnabled(owner.canGoForward()); }
		// Home is enabled only when the current URL differs from the first URL loaded into the
		// view.
		if (owner.homeButton != null) { owner.homeButton.setEnabled(!TextUtils2.isSame(owner.getUrl(), owner.initialUrl)); }
		
		if (owner.stopButton != null) {
			owner.stopButton.setVisibility(View.GONE);
		}
		if (owner.reloadButton != null) {
			owner.reloadButton.setVisibility(View.VISIBLE);
		}
	}
}
