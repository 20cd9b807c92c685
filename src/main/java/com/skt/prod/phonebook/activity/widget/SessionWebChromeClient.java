/*
 * Connects a SessionWebView's chrome events to its widgets: page titles go to the title view and
 * progress goes to the progress bar. File upload requests open a chooser from the session
 * controller's activity.
 */
package com.skt.prod.phonebook.activity.widget;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.skt.prod.phonebook.browser.FileChooserHelper;

/**
 * Webview에서 ChromeClient 이용하는 클래스
 *
 */
final class SessionWebChromeClient extends WebChromeClient {
	final SessionWebView owner;
	SessionWebChromeClient(SessionWebView self) {
		this.owner = self;
	}

	/**
	 * Shorter overloads fill the missing arguments with empty strings and end in the
	 * three-argument method.
	 */
	public final void openFileChooser(final ValueCallback<Uri> filePathCallback) {
	    this.openFileChooser(filePathCallback, "");
	}

	public final void openFileChooser(final ValueCallback<Uri> filePathCallback, final String acceptType) {
	    this.openFileChooser(filePathCallback, acceptType, "");
	}

	@Override
	public final void openFileChooser(final ValueCallback<Uri> filePathCallback, final String acceptType, final String capture) {
		// Without a controller or activity no chooser opens, and the callback is not invoked here.
		if (owner.sessionController == null || owner.sessionController.getActivity() == null) {
			return;
		}

		FileChooserHelper fileHelper = new FileChooserHelper(owner.sessionController.getActivity());
		fileHelper.openFileChooser(filePathCallback, acceptType, capture);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if (owner.titleView != null) {
			owner.titleView.setText(title);
		}
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (owner.progressBar != null) {
			owner.progressBar.setProgress(progress);
			if (progress == 100) {
				// INVISIBLE keeps the bar's space in the layout;
				// SessionWebViewClient.onPageStarted shows it again.
				owner.progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
}
