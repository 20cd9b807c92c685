/*
 * WebView whose every constructor appends an app name and version token to the default user agent.
 * It also carries host, auth and viewable state for callers, plus an empty session-expiry hook
 * that subclasses can override. Cookies are set through WebCookies rather than through this view's
 * own state.
 */
package com.skt.prod.phonebook.activity.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.web.WebCookies;

public class TContactsWebView extends WebView {

	/**
	 * No setter exists in this class; callers assign the public field directly, and getHost
	 * returns it.
	 */
	public String mHost = null;
	public boolean mAuthEnable = false;
	protected boolean viewable = false;

	public TContactsWebView(Context context) {
		super(context);
		applyUserAgent();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TContactsWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		applyUserAgent();
	}

	public TContactsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyUserAgent();
	}

	public TContactsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyUserAgent();
	}

	// 기본 user agent 뒤에 앱 버전 정보를 덧붙임
	private void applyUserAgent() {
		// Runs once per construction, so each instance sends the default agent followed by the
		// version token from AppVersion.current().
		WebSettings webSettings = this.getSettings();
		String userAgent = webSettings.getUserAgentString();

		userAgent += " TContacts/" + AppVersion.current().getVersionInfo();
		webSettings.setUserAgentString(userAgent);
	}

	/**
	 * Empty by default; subclasses receive the URL whose load failed.
	 */
	public void onSessionExpired(String failUrl) {
	}

	public boolean isAuthEnable() {
		return mAuthEnable;
	}

	public void setAuthEnable(boolean mAuthEnable) {
		this.mAuthEnable = mAuthEnable;
	}

	public boolean isViewable() {
		return viewable;
	}

	public void setViewable(boolean viewable) {
		this.viewable = viewable;
	}

	public String getHost() {
		return mHost;
	}

	/**
	 * Delegates to WebCookies with the given domain and value; this view's fields are not changed.
	 */
	public void setCookie(String domain, String value) {
		WebCookies.setCookie(domain, value);
	}
}
