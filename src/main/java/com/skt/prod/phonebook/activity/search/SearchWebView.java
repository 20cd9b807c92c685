/*
 * Web view for search pages, set up with software layer rendering, no focus, no zoom or scroll
 * bars, and JavaScript with a statistics bridge exposed as "tphone". A semi-transparent progress
 * layout is laid over the whole view at construction. loadUrl posts the user id when
 * authentication is enabled and records the page host. An expired session runs a
 * SessionRefreshTask with the original URL.
 */
package com.skt.prod.phonebook.activity.search;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.TContactsWebView;
import com.skt.prod.phonebook.activity.widget.StatJsInterface;
import com.skt.prod.phonebook.business.OnLoadCompleteListener;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.comm.lib.utils.TextUtils2;

public final class SearchWebView extends TContactsWebView {

	private static String emptyText = "";

	Activity activity;
	LinearLayout progressOverlay;

	public SearchWebView(Activity activity) {
		super(activity);

		this.activity = activity;

		ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		setFocusable(false);
		setFocusableInTouchMode(false);

		setWebViewClient(new ProgressWebViewClient(this, this.activity, this));

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		WebSettings webSetting = getSettings();
		webSetting.setTextZoom(100);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setJavaScriptEnabled(true);
		addJavascriptInterface(new StatJsInterface(), "tphone");
		setInitialScale(0);
		setBackgroundColor(getResources().getColor( R.color.transparent ));
		
		progressOverlay = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
		// An alpha of 64 out of 255 gives a light black tint over the page.
		progressOverlay.setBackgroundColor(Color.argb(64, 0, 0, 0));
		// -1 for width and height is MATCH_PARENT, so the overlay fills the view.
		addView(progressOverlay, -1, -1);
	}

	@Override
	public final void loadUrl(String url) {
		// mAuthEnable and mHost come from the base class. With auth on, the page is requested by
		// POST with a body of "USER_ID=" plus the stored id; otherwise it is a plain GET.
		if (mAuthEnable) {
			StringBuilder sb = new StringBuilder();
			sb.append("USER_ID=").append(AccountPreferences.getInstance().getUserId());
			super.postUrl(url, sb.toString().getBytes());
		} else {
			super.loadUrl(url);
		}

		// The host is updated only for non-blank URLs, so a blank URL keeps the previous host.
		if (TextUtils2.isTrimEmpty(url) == false) {
			mHost = Uri.parse(url).getHost();
		}
	}
	
	OnLoadCompleteListener webViewLoadListener;

	@Override
	public final void onSessionExpired(String originUrl) {
		SessionRefreshTask task = new SessionRefreshTask(this, originUrl);
		task.execute();
	}
	
	public final void setOnWebViewLoadListener(OnLoadCompleteListener listener) {
		webViewLoadListener = listener;
	}
}
