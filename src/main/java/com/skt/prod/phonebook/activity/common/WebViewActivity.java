/*
 * Full-screen web page screen. Static invoke helpers build an Intent whose extras choose the page
 * type, title, URL and options. onCreateAfterPermission reads those extras, derives the URL and
 * title for promotion, terms, help and notice pages, and adds either a SessionWebView or a
 * configured plain WebView to the container. The page loads on the first onResumeAfterPermission,
 * guarded by pendingLoad. Teardown optionally clears cookies and destroys the WebView.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.widget.SessionWebView;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.common.TermsType;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.api.AuthManager;

import java.lang.reflect.Method;
import java.util.Calendar;

public class WebViewActivity extends MandatoryPermissionActivity {

	/**
	 * Title String 파라미터 명
	 */
	public static final String EXTRA_TITLE = "title";
	/**
	 * URL String 파라미터 명
	 */
	public static final String EXTRA_URL = "URL";

	/***
	 * 종료 시 쿠키 정리 여부 파라미터
	 */
	public static final String EXTRA_CLEAR_TOP = "CLEAR_TOP";

	/***
	 * 프로모션 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_PROMOTION = 1;
	/***
	 * 기본 웹 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_BASIC_PAGE = 0;
	/***
	 * 약관 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_TERMS = 2;
	/***
	 * help 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_HELP = 3;
	/***
	 * 공지사항 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_NOTICE = 4;
	/***
	 * 탈퇴 버튼이 있는 약관 페이지 파라미터
	 */
	public static final int EXTRA_WEBVIEWTYPE_TERMS_WITHDRAW = 5;

	private static final String EXTRA_PROMOTION_ID = "PROMOTION_ID";

	private static final String EXTRA_WEBVIEW_TYPE = "WEBVIEW_TYPE";

	private static final String EXTRA_WEBVIEW_BUTTON_TYPE = "WEBVIEW_BUTTON_TYPE";
	protected static final String EXTRA_IS_FIND_EMAIL = "IS_FIND_EMAIL";
	private static final String EXTRA_USE_INTENT_SCHEME = "EXTRA_USE_INTENT_SCHEME";
	private static final String EXTRA_USE_SESSION_KEY = "EXTRA_USE_SESSION_KEY";
	private static final String EXTRA_COOKIE = "COOKIE";
	private static final String EXTRA_COOKIE_DOMAIN = "COOKIE_DOMAIN";

	/**
	 * Kept as a CharSequence so a terms title can carry styled text from Html.fromHtml.
	 */
	private CharSequence title = "";
	String url = "";
	private CommonTopMenu topMenu;
	private FrameLayout webViewContainer;
	WebView webView;
	int webViewType = 0;
	private int buttonType = 0;
	private boolean useIntentScheme = false;
	private boolean useSessionKey = false;
	/**
	 * Defaults to true, so cookies are cleaned on destroy unless the intent sets CLEAR_TOP to
	 * false.
	 */
	private boolean clearTopOnDestroy = true;

	private static String sTitle = "";

	// 메일 작성 화면을 여는 Intent 생성
	static Intent createMailIntent(String address, String subject) {
		// ACTION_SENDTO with a mailto: URI targets mail apps; the subject travels in
		// EXTRA_SUBJECT.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return intent;
	}

	public static void invokeActivityForSession(Activity activity, final String url, final boolean useSessionKey, final String title,
			final String domain) {
		// When a session key is required and has expired, SessionKeyRefreshTask is started with
		// the same url, title and domain instead of opening the page now.
		if (useSessionKey && AuthManager.isSessionKeyExpired()) {
			new SessionKeyRefreshTask(activity, url, title, domain).execute();
		} else {
			Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
			// The intent-scheme flag is what selects the SessionWebView path on create; the stored
			// web session cookie and its domain ride along as extras.
			intent.putExtra(EXTRA_USE_INTENT_SCHEME, true);
			intent.putExtra(EXTRA_USE_SESSION_KEY, useSessionKey);
			intent.putExtra(EXTRA_TITLE, title);
			intent.putExtra(EXTRA_URL, url);
			intent.putExtra(EXTRA_COOKIE, AccountPreferences.getInstance().getWebSessionCookie());
			intent.putExtra(EXTRA_COOKIE_DOMAIN, domain);
			// With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance in the task are
			// closed instead of stacking another screen on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	/**
	 * 프로모션 페이지를 결과를 받는 방식으로 표시한다.
	 */
	public static void invokePromotionPageForResult(Activity activity, String promotionId, int requestCode) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// Only the promotion id is sent; on create, the URL is built from the web server base plus
		// "promotion/read/" and this id.
		intent.putExtra(EXTRA_PROMOTION_ID, promotionId);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_PROMOTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void invokeTermsPage(Activity activity, TermsType termsType) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_TERMS);
		// The TermsType travels as a Serializable, and its title and link URL are read on create.
		intent.putExtra("termsType", termsType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void invokeWebPage(final Activity activity, final int titleResId, final String url) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, activity.getString(titleResId));
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_BASIC_PAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void invokeTermsPageWithWithdrawButton(Context context, int titleResId, String url) {

		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, context.getString(titleResId));
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_TERMS_WITHDRAW);
		// Button type 0 combined with the withdraw page type is the condition that shows the
		// withdraw button.
		intent.putExtra(EXTRA_WEBVIEW_BUTTON_TYPE, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void invokeHelpPage(Context context, boolean isFindEmail) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
		// true opens the find-email help page and false opens the help list.
		intent.putExtra(EXTRA_IS_FIND_EMAIL, isFindEmail);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_HELP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void invokeNoticePage(Context context) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), WebViewActivity.class);
		intent.putExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_NOTICE);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// CookieSyncManager.getInstance in onDestroyAfterPermission relies on this createInstance
		// call having run first.
		CookieSyncManager.createInstance(this);
		// With no network, the error handler runs and the activity finishes before any layout or
		// WebView exists, so webView stays null.
		if (TelephonyUtils.isAnyNetworkAvailable() == false) {
			ApiErrorHandler.handleApiError(this, 99);

			finish();
			return;
		}

		overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);

		setContentView(R.layout.webview_main);

		Intent intent = getIntent();

		// Missing extras fall back to: cookie cleanup on, basic page type, button type 0, no
		// intent scheme and no session key.
		clearTopOnDestroy = intent.getBooleanExtra(EXTRA_CLEAR_TOP, true);
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);
		webViewType = intent.getIntExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEWTYPE_BASIC_PAGE);
		buttonType = intent.getIntExtra(EXTRA_WEBVIEW_BUTTON_TYPE, 0);

		useIntentScheme = intent.getBooleanExtra(EXTRA_USE_INTENT_SCHEME, false);
		useSessionKey = intent.getBooleanExtra(EXTRA_USE_SESSION_KEY, false);

		// Promotion, help and notice pages replace the URL from the extras, and help and notice
		// also set their own title. Basic and withdraw pages keep the URL passed in.
		switch (webViewType) {
		case EXTRA_WEBVIEWTYPE_PROMOTION: {
			String promotionId = intent.getStringExtra(EXTRA_PROMOTION_ID);
			url = ServerConfig.getWebpageBaseServer() + "promotion/read/" + promotionId;
			break;
		}
		case EXTRA_WEBVIEWTYPE_TERMS: {
			TermsType termsType = (TermsType) intent.getSerializableExtra("termsType");
			// A missing TermsType leaves title and url as read from the extras, and
			// invokeTermsPage sets neither of them.
			if (termsType != null) {
				title = Html.fromHtml(getString(termsType.getTitle()));
				url = termsType.getLinkUrl();
			}
			break;
		}
		case EXTRA_WEBVIEWTYPE_HELP: {
			boolean isFindEmail = intent.getBooleanExtra(EXTRA_IS_FIND_EMAIL, false);
			title = getString(R.string.setting_help);
			url = isFindEmail ? ServerConfig.getWebpageBaseServer() + "help/find_email" : ServerConfig.getWebpageBaseServer() + "help/list";
			break;
		}
		case EXTRA_WEBVIEWTYPE_NOTICE: {
			title = getString(R.string.setting_announcement);
			url = ServerConfig.getWebpageBaseServer() + "notice/list";
			break;
		}
		}

		topMenu = (CommonTopMenu) this.findViewById(R.id.commonTopMenu);
		// A null or empty title hides the top menu; otherwise the menu shows the title, hides its
		// right button and wires its left button to BackClickListener.
		if (title != null && title.length() > 0) {

			topMenu.setTitle(title);
			topMenu.setRightButtonVisible(View.INVISIBLE);

			topMenu.setLeftButtonListener(new BackClickListener(this));
		} else {
			topMenu.setVisibility(View.GONE);
		}
		webViewContainer = (FrameLayout) findViewById(R.id.webview_container);

		if (useIntentScheme) {
			// Authentication follows useSessionKey. When titled, the top title TextView is handed
			// to the view and the menu is made visible, and text zoom is fixed at 100 percent.
			SessionWebView sessionWebView = new SessionWebView(this);
			sessionWebView.setAuthEnable(useSessionKey);
			sessionWebView.setSessionController(new WebSessionController(this));
			if (title != null && title.length() > 0) {
				sessionWebView.setTitleWidget((TextView) topMenu.findViewById(R.id.tv_MainTitle));

				topMenu.setVisibility(View.VISIBLE);
			}
			sessionWebView.getSettings().setTextZoom(100);
			webView = sessionWebView;
		} else {
			// The plain path uses WebClient and ChromeClient, shows only a vertical overlay
			// scrollbar, saves no passwords or form data, and enables a wide viewport with zoom.
			webView = new WebView(this);
			webView.setWebViewClient(new WebClient(this));
			webView.setWebChromeClient(new ChromeClient(this));

			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			WebSettings settings = webView.getSettings();
			settings.setSavePassword(false);
			settings.setSaveFormData(false);

			// Configure wide zoom-able view port
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			// On SDK 11 or later, setDisplayZoomControls is found by reflection and called with
			// false, so on-screen zoom buttons stay hidden while zoom remains available; any
			// failure is ignored.
			if (DeviceInfo.SDK_VERSION >= 11) {
				try {
					Method setDisplayZoomControls = WebSettings.class.getMethod("setDisplayZoomControls", new Class[] { boolean.class });
					setDisplayZoomControls.invoke(settings, false);
				} catch (Exception e) {

				}
			}
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			// A scale of 0 leaves the initial scale to the WebView's default behaviour.
			webView.setInitialScale(0);
		}
		webViewContainer.addView(webView);

		// The withdraw button is shown only for the withdraw terms page with button type 0.
		if (webViewType == EXTRA_WEBVIEWTYPE_TERMS_WITHDRAW && buttonType == 0) {
			Button withdrawButton = (Button) this.findViewById(R.id.button_withdraw);
			withdrawButton.setVisibility(View.VISIBLE);
			withdrawButton.setOnClickListener(new WithdrawClickListener(this));
		}
		// The URL is not loaded yet; the first onResumeAfterPermission loads it.
		pendingLoad = true;
	}

	@Override
	public void finish() {

		// The null check covers the path where onCreateAfterPermission finished before building a
		// WebView.
		if (webView != null) {
			webView.stopLoading();
		}
		super.finish();
		// Overriding the transition after super.finish gives the right-slide exit animation.
		overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
	}

	@Override
	protected void onDestroyAfterPermission() {
		// Cookies are synced first, then session cookies and expired cookies are removed;
		// persistent unexpired cookies remain.
		if (clearTopOnDestroy) {
			final CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
			cookieSyncManager.sync();

			final CookieManager cookieManager = CookieManager.getInstance();

			cookieManager.removeSessionCookie();

			cookieManager.removeExpiredCookie();
		}

		// Order matters: stored state is cleared, a blank page is loaded, memory is released, the
		// view is detached from its container, and only then is it destroyed and the reference
		// dropped.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();

			webView.clearMatches();
			webView.clearSslPreferences();

			webView.loadUrl("about:blank");
			webView.destroyDrawingCache();
			webView.freeMemory();

			webView.removeAllViews();
			if (webViewContainer != null) {
				webViewContainer.removeView(webView);
			}

			webView.destroy();
			webView = null;

		}
		if (webViewContainer != null) {
			webViewContainer.removeAllViews();
			webViewContainer = null;
		}

		hideProgressDialog();

		super.onDestroyAfterPermission();
		// A system GC is requested last, after the base class has finished its own teardown.
		DeviceInfo.getInstance().launchSystemGC();
	}

	/**
	 * Set on create and cleared by the first resume, so later resumes do not reload the page.
	 */
	private boolean pendingLoad = true;

	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();

		if (pendingLoad) {

			pendingLoad = false;

			// Relies on onCreateAfterPermission having built webView before this first resume.
			webView.loadUrl(url);
		}

	}

	boolean pageFinished = false;
	boolean ignoreErrors = false;

	/**
	 * Time of the last back press that was not treated as a fast repeat; it starts at 0, so the
	 * first press always checks web history.
	 */
	private long lastBackPressTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press within 300 ms of the previous one skips history and goes to the default
		// handling without updating the timestamp. Otherwise the press is timestamped and steps
		// back in web history when possible. For example, presses at 0 ms and 200 ms: the first
		// goes back a page, the second falls through.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			long now = Calendar.getInstance().getTimeInMillis();
			if ((now - lastBackPressTime) < 300L) {
				return super.onKeyDown(keyCode, event);
			} else {
				lastBackPressTime = now;
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
