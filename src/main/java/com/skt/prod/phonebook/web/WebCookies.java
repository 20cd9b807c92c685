/*
 * initialize prepares the cookie sync manager and the settings of a new view. setCookie and
 * clearCookie change the shared CookieManager store and then flush it through sync(), which does
 * nothing until some initialize call has created the sync manager. destroyWebView and
 * destroyAllWebViews stop, detach and destroy views at the end of a page. startActivityForUrl
 * sorts a link by the two patterns and rebuilds intent: links before anything is started.
 */
package com.skt.prod.phonebook.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AppActivityHelper;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Cookie and life-cycle helpers shared by the app's web views (session pages, search ads, the
 * map page), and the hand-off of non-web links to other apps.
 */
public final class WebCookies {

	/** Links the web view loads itself: web, file and inline schemes. */
	private static final Pattern WEB_URL_PATTERN =
			Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

	/** Web links that belong to an app store and open in the store app. */
	private static final Pattern STORE_URL_PATTERN =
			Pattern.compile("(?i)^https?://(play\\.google\\.com/store/|market\\.android\\.com/).*");

	private WebCookies() {
	}

	/**
	 * Cookie set-up for a new web view: cookies are accepted and the sync manager exists, and
	 * the settings every app page needs are applied.
	 */
	public static void initialize(WebView webView) {
		if (webView == null) {
			return;
		}
		Context context = webView.getContext();
		// Must happen before CookieSyncManager.getInstance() in sync() can return; until then
		// sync() only catches the IllegalStateException.
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager.getInstance().setAcceptCookie(true);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
	}

	/**
	 * Stores one cookie for the domain and flushes it so the next page load sends it.
	 */
	public static void setCookie(String domain, String value) {
		if (TextUtils2.isEmpty(domain) || value == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Acceptance is switched on again so the cookie is stored even when no web view has run
		// initialize.
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, value);
		sync();
	}

	/**
	 * Drops the session cookies (those without an expiry) and the expired ones; cookies with a
	 * future expiry stay.
	 */
	public static void clearCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeExpiredCookie();
		sync();
	}

	private static void sync() {
		try {
			CookieSyncManager.getInstance().sync();
		} catch (IllegalStateException e) {
			// no sync manager created yet: nothing to flush
		}
	}

	/**
	 * Detaches the view from the container (or whatever parent it has) and destroys it.
	 */
	public static void destroyWebView(WebView webView, ViewGroup container) {
		if (webView == null) {
			return;
		}
		webView.stopLoading();
		// A passed container is used even if the view's real parent differs. Without one, the
		// actual parent is looked up and used only if it is a ViewGroup.
		if (container != null) {
			container.removeView(webView);
		} else {
			ViewParent parent = webView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
		}
		// Children are cleared before destroy(), which comes last because the view cannot be used
		// after it.
		webView.removeAllViews();
		webView.destroy();
	}

	/**
	 * Destroys every view of the list and empties it.
	 */
	public static void destroyAllWebViews(List<? extends WebView> webViews) {
		if (webViews == null) {
			return;
		}
		for (WebView webView : webViews) {
			// With no container, each view leaves whatever parent it has.
			destroyWebView(webView, null);
		}
		// The list must be modifiable; it is cleared only after every view is destroyed.
		webViews.clear();
	}

	/**
	 * Starts another app for a link the web view should not load. With schemeOnly, only links
	 * outside the web schemes (tel:, sms:, mailto:, market:, intent:, app schemes) are handed on;
	 * otherwise app-store web links are handed on as well.
	 *
	 * @return true when an activity was started for the link
	 */
	public static boolean startActivityForUrl(Context context, String url, boolean schemeOnly) {
		// A blank or whitespace-only URL gives false at once.
		if (context == null || TextUtils2.isTrimEmpty(url)) {
			return false;
		}

		Intent intent;
		// A link outside the web schemes goes to another app. A web link goes out only when
		// schemeOnly is false and it is a store link. Any other web link stays in the view and
		// gives false. For example, "tel:123" becomes ACTION_VIEW on that URI, while a plain https
		// page gives false.
		if (!WEB_URL_PATTERN.matcher(url).matches()) {
			// Case-insensitive check of the first seven characters against "intent:".
			if (url.regionMatches(true, 0, "intent:", 0, 7)) {
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException e) {
					return false;
				}
				// Only the view action leaves the app from a page; no explicit component.
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With component and selector cleared, only activities matching the action,
				// category and data can answer.
				intent.setComponent(null);
				intent.setSelector(null);
				if (!AppActivityHelper.getInstance().isIntentActivityAvailable(intent)) {
					// The page names a fallback for a missing app: the store page of its package.
					String packageName = intent.getPackage();
					if (TextUtils2.isEmpty(packageName)) {
						return false;
					}
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				}
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
		} else if (!schemeOnly && STORE_URL_PATTERN.matcher(url).matches()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			return false;
		}

		// Checked on every path, including the store fallback built above.
		if (!AppActivityHelper.getInstance().isIntentActivityAvailable(intent)) {
			return false;
		}
		if (!(context instanceof Activity)) {
			// Starting from a non-activity context needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
