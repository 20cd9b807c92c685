package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.base.TContactsWebView;
import com.skt.prod.phonebook.web.WebCookies;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.regex.Pattern;

/**
 * Custom Webview with Progressbar
 */
public final class SessionWebView extends TContactsWebView {
	
    private static String defaultValue = "";
	public final static int COMBO_VIEW = 1;
	public final static int PREFERENCES_PAGE = 3;
	public final static int FILE_SELECTED = 4;
	public final static int VOICE_RESULT = 6;
	
	final static Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
	
	Context context;
	SessionController sessionController;
	
	TextView titleView;
	ProgressBar progressBar;

	View backButton;
	View forwardButton;
	View homeButton;
	View reloadButton;
	View stopButton;
	
	String initialUrl;
	boolean pageLoadFailed = false;
	
	/**
	 * Constructor
	 * 
	 * @param context Context(Activity)
	 */
	public SessionWebView(Context context) {
		super(context);
		this.initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param context Context(Activity)
	 * @param attrs	Attribute
	 */
	public SessionWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param context Context(Activity)
	 * @param attrs	Attribute
	 * @param defStyle defStyle
	 */
	public SessionWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param context Context(Activity)
	 * @param attrs	Attribute
	 * @param defStyle
	 * @param privateBrowsing
	 */
	public SessionWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		this.initialize();
	}
	
	/**
	 * Initialize
	 */
	public final void initialize() {
		// Every constructor calls this after super, so all instances get these clients and the
		// cookie setup.
		context = this.getContext();
		WebCookies.initialize(this);
		
		setWebChromeClient(new SessionWebChromeClient(this));
		setWebViewClient(new SessionWebViewClient(this));
		setDownloadListener(new WebDownloadListener(this));
	}

	/**
	 * SessionController Setter
	 * 
	 * @param sessionController SessionController
	 */
	public final void setSessionController(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	/**
	 * URL 접근
	 * 
	 * @param url Url to access
	 */
	@Override
	public final void loadUrl(String url) {
		// With auth enabled every load becomes a POST whose body is USER_ID=<id>, encoded in the
		// platform default charset.
		if (mAuthEnable) {
			String postMessage = "USER_ID=" + AccountPreferences.getInstance().getUserId();
			super.postUrl(url, postMessage.getBytes());
		} else {
			super.loadUrl(url);
		}
		// The first url ever loaded becomes the home url. Later loads never change it.
		if (this.initialUrl == null) {
			this.initialUrl = url;
		}
	}

	/**
	 * page load failed
	 * 
	 * @return true if the last page load failed
	 */
    public final boolean isPageLoadFailed()
    {
        return this.pageLoadFailed;
    }
    
	/**
	 * TitleWidget Setter
	 * 
	 * @param textView Title view
	 */
	public final void setTitleWidget(TextView textView) {
		titleView = textView;
	}
	
	/**
	 * setControllWidget
	 * 
	 * @param progressBar progress bar
	 * @param backButton Back button
	 * @param forwardButton Forward button
	 * @param homeButton Home button
	 * @param reloadButton Reload button
	 * @param stopButton Stop button
	 */
	public final void setControllWidget(ProgressBar progressBar, View backButton, View forwardButton, View homeButton, View reloadButton, View stopButton) {
		this.progressBar = progressBar;
		if (progressBar != null) {
			// WebChromeClient reports progress from 0 to 100.
			this.progressBar.setMax(100);
		}

		this.backButton = backButton;
		this.forwardButton = forwardButton;
		this.homeButton = homeButton;
		this.reloadButton = reloadButton;
		this.stopButton = stopButton;
		
		// One listener serves all five buttons and tells them apart by identity against the fields
		// above. Null buttons are skipped.
		NavigationClickListener clickListener = new NavigationClickListener(this);
		
		if (this.backButton != null) { this.backButton.setOnClickListener(clickListener); }
		if (this.forwardButton != null) { this.forwardButton.setOnClickListener(clickListener); }
		if (this.homeButton != null) { this.homeButton.setOnClickListener(clickListener); }
		if (this.reloadButton != null) { this.reloadButton.setOnClickListener(clickListener); }
		if (this.stopButton != null) { this.stopButton.setOnClickListener(clickListener); }
	}
}
