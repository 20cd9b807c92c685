/*
 * Routes link navigation for a TContactsWebView. Each URL is offered first to WebCookies and
 * InternalUriHandler, then links to a different host go to the external browser, and remaining
 * links are loaded by the view itself when authentication is enabled or otherwise left to WebView.
 * Page-start and error callbacks toggle the view's viewable flag, hiding it after a load error or
 * while an auth-enabled view has an expired session key. The activity is held through a
 * WeakReference so this client does not keep it alive.
 */
package com.skt.prod.phonebook.activity.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.base.TContactsWebView;
import com.skt.prod.phonebook.web.WebCookies;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.util.InternalUriHandler;

import java.lang.ref.WeakReference;

/**
 * 기본 webview client를 사용할 경우, 사용하는 client
 */
public class BrowserWebViewClient extends WebViewClient {

    private static String defaultValue = "";
    
	/**
	 * Held weakly, so get() can return null once the activity is collected; a null activity is
	 * still passed on to the handlers below.
	 */
	WeakReference<Activity> activityRef;
	TContactsWebView baseView;

	/**
	 * 생성자
	 * 
	 * @param activity Activity
	 * @param view Webview
	 */
	public BrowserWebViewClient(Activity activity, TContactsWebView view) {
		activityRef = new WeakReference<Activity>(activity);
		this.baseView = view;
		
	}

	@Override
	public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		baseView.setViewable(false);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isLoaded = false;
		Activity activity = activityRef.get();
		// A finishing activity gets false, leaving the URL to WebView instead of starting anything
		// from that screen.
		if (activity != null && activity.isFinishing()) {
			return false;
		}

		// special url
		if (WebCookies.startActivityForUrl(activity, url, true)) {
			isLoaded = true;
		} else if (InternalUriHandler.run(activity, url)) {
			isLoaded = true;
		} else {
			// same url
			if (TextUtils2.isSame(baseView.getUrl(), url)) {
				isLoaded = false;
			} else {
				// outside of the current host
				if (!TextUtils2.isTrimEmpty(url)) {
					String host = baseView.getHost();
					// A non-blank URL whose host differs from baseView.getHost() is opened in the
					// external browser and returns true at once; blank URLs skip this check.
					if (!TextUtils2.isSame(Uri.parse(url).getHost(), host)) {
						// open to Browser
						AppActivityHelper.getInstance().invokeBrowser(activity, Uri.parse(url));
						isLoaded = true;
					}
				}
				if (isLoaded) {
					return isLoaded;
				}

				// Second WebCookies pass, with the last argument false, runs only for same-host
				// links.
				if (WebCookies.startActivityForUrl(activity, url, false)) {
					isLoaded = true;
				} else if (baseView.isAuthEnable()) {
					// 세션키가 비어있으면 인증 먼저 진행.
					if (AuthManager.isSessionKeyExpired()) {
						baseView.onSessionExpired(url);
						isLoaded = true;
					} else {
						baseView.loadUrl(url);
						isLoaded = true;
					}
				}
			}
		}
		return isLoaded;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// An auth-enabled page stays hidden while the session key is expired; otherwise every page
		// start makes the view viewable again, undoing an earlier error.
		if (baseView.isAuthEnable()) {
			if (AuthManager.isSessionKeyExpired()) {
				baseView.setViewable(false);
				return;
			}
		}
		baseView.setViewable(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
