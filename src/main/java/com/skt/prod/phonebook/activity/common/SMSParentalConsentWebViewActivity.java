/*
 * Shows a parental-consent page in a WebView that is built in code and placed in
 * webview_container. A guide banner is laid over it, and the top menu's left button goes to
 * BackButtonListener. The static launcher checks the network first; with none, it reports code 99
 * through ApiErrorHandler and starts nothing. Setup ends by running ConsentGuideTask.
 * loadConsentPage turns a URL, method and parameters into either a GET or a POST. The back key
 * walks back through WebView history before leaving the screen.
 */
package com.skt.prod.phonebook.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class SMSParentalConsentWebViewActivity extends MandatoryPermissionActivity {
	
	public static void invokeSMSParentalConsentWebViewActivityForResult(Activity callerActivity, int callerRequestCode) {

		//이동 시 Network 체크를 하여 없으면 networkError 메세지를 보여준다
		if (!TelephonyUtils.isAnyNetworkAvailable()) {
			ApiErrorHandler.handleApiError(callerActivity, 99);
			return;
		}
		
		Intent intent = new Intent(callerActivity, SMSParentalConsentWebViewActivity.class);
		// If an instance is already in the task, the activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callerActivity.startActivityForResult(intent, callerRequestCode);
	}
	
	WebView webView;

	View guidePopup;

	ParentalConsentLoader consentLoader;
	
	String url;
	private FrameLayout webViewContainer;

	private static String emptyText = "";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.webview_main);
		webViewContainer = (FrameLayout)findViewById(R.id.webview_container);
		
		webView = new WebView(this);
				
		webViewContainer.addView(webView);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// With JavaScript enabled, page scripts reach WebAppInterface as the global object
		// "android".
		webView.addJavascriptInterface(new WebAppInterface(this), "android");

		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		
		webView.setWebViewClient(new ConsentWebViewClient(this));
		webView.setWebChromeClient(new ConsentWebChromeClient(this));

		guidePopup = new LinearLayout(this);
		// add guide layout
		guidePopup = this.getLayoutInflater().inflate(R.layout.sms_parental_consent_webview_guide_popup, null);
		
		// Added after the WebView, so the FrameLayout draws the banner on top; it is full width
		// and 57.5 dp tall, converted to pixels.
		webViewContainer.addView(guidePopup, ViewGroup.LayoutParams.MATCH_PARENT, PhoneBookUtils.getDpToPixel2(57.5f));
		guidePopup.findViewById(R.id.btn_close).setOnClickListener(new CloseButtonClickListener2(this));
		
		topMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
		topMenu.setTitle(getString(R.string.account_terms_parental_consent_title));
		topMenu.setRightButtonVisible(View.INVISIBLE);

		topMenu.setLeftButtonListener(new BackButtonListener(this));
		
		new ConsentGuideTask(this).execute();			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes back a page and consumes the key; otherwise the default back
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// GET with a query string when parameters are given, otherwise POST the parameters
	void loadConsentPage(String pageUrl, String method, String params) {
		// An empty URL loads nothing.
		if (!TextUtils2.isEmpty(pageUrl)) {
			if (TextUtils2.isSame(method, "GET") && !TextUtils2.isEmpty(params)) {
				// For example, "GET" with "a=1" loads pageUrl?a=1; a GET with empty parameters
				// falls to the POST branch.
				String getUrl = pageUrl + "?" + params;
				webView.loadUrl(getUrl);
			} else {
				// getBytes() encodes the parameters with the platform default charset.
				webView.postUrl(pageUrl, params.getBytes());
			}
		}
	}
	
	private CommonTopMenu topMenu;
}
