/*
 * Hands WebView downloads to DownloadHelper, using the session controller's activity and passing
 * the view's private-browsing state. Downloads are dropped when no controller or activity is set.
 */
package com.skt.prod.phonebook.activity.widget;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;

import com.skt.prod.phonebook.browser.DownloadHelper;

/**
 * Webview에서 Download 이벤트를 처리하는 Listener
 *
 */
final class WebDownloadListener implements DownloadListener {
	final SessionWebView owner;
	WebDownloadListener(SessionWebView self) {
		this.owner = self;
	}
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (owner.sessionController == null || owner.sessionController.getActivity() == null) {
			return;
		}

		Activity activity = owner.sessionController.getActivity();
		DownloadHelper.onDownloadStart( activity, url, userAgent, contentDisposition, mimetype, null,
										owner.isPrivateBrowsingEnabled());

		final WebBackForwardList forwardList = owner.copyBackForwardList();
		forwardList.getSize();
	}
}
