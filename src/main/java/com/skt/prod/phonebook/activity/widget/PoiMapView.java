package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.TMapNavigation;

/**
 * TMap의 Map을 Webview를 이용해서 처리
 */
public final class PoiMapView {
	
    private static String defaultValue = "";
    
	private WebView webView;
	private Context context = null;

	private String poiName = null;
	private float latitude = 0.0f;
	private float longitude = 0.0f;

	ProgressBar progressBar = null;
	boolean pageLoaded = false;
	
	private boolean poiSent = false;
	private boolean paused = true;

	/**
	 * 생성자
	 * @param context
	 */
	public PoiMapView(Context context) {
		this.context = context;
		webView = new WebView(this.context);
		webView.setWebViewClient(new MapWebViewClient(this));  
		webView.setWebChromeClient(new MapWebChromeClient(this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);  
		settings.setSaveFormData(false);  
		settings.setSupportZoom(true); 
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
	    // setDisplayZoomControls exists only from API 11. Pinch zoom stays on, but the on-screen
	    // buttons are hidden.
	    if (DeviceInfo.SDK_VERSION >= 11) {
	    	settings.setDisplayZoomControls(false);
	    }
	    settings.setDomStorageEnabled(true);
	    // A scale of 0 leaves the WebView's default initial scale.
	    webView.setInitialScale(0);
	}

	/**
	 * POI 정보 Setter
	 * @param poiName POI name
	 * @param latitude
	 * @param longitude
	 */
	public final void setPoiInfo(String poiName, float latitude, float longitude) {
		this.poiName  = poiName;
		this.latitude = latitude;
		this.longitude  = longitude;
		// Reset so the new location is sent. Before the page has loaded this send does nothing,
		// and MapWebViewClient sends it 200 ms after the page finishes.
		poiSent = false;
		loadPoiMapUrl();
		sendPoiToMap();
	}

	/**
	 * MapView Getter
	 * @return the map WebView
	 */
	public final WebView getMapView() {
		return this.webView;
	}

	/**
	 * Activity OnResume에서 호출
	 */
	public final void doOnResume() {
		paused = false;
		// Loads only while no page has finished loading yet, so resuming does not reload a shown
		// map.
		loadPoiMapUrl();
	}

	/**
	 * Activity OnPause에서 호출
	 */
	public final void doOnPause() {
		paused = true;
	}

	/**
	 * Activity OnDestroy에서 호출
	 */
	public final void doOnDestroy() {
		paused = true;
	}

	/**
	 * parameter가 포함된 url을 읽어서 POI Map을 출력
	 */
	private void loadPoiMapUrl() {
		String poiMapUrl = TMapNavigation.getInstance().getPoiMapUrl();
		// pageLoaded is set by MapWebViewClient.onPageFinished. An empty url loads nothing.
		if(!pageLoaded && !TextUtils2.isTrimEmpty(poiMapUrl)) {
			webView.loadUrl(poiMapUrl);
		}
	}
	
	/**
	 * JS를 이용해 POI 정보를 전달
	 */
	final void sendPoiToMap() {
		// Sends at most once per setPoiInfo, and only after the page has finished loading.
		if (pageLoaded && !poiSent) {
			// escape the name so it stays inside the JS string literal
			String name = poiName == null ? null : poiName.replace("\\", "\\\\").replace("\"", "\\\"");
			// For example latitude 37.5, longitude 127.25 and name A"B give
			// javascript:load(37.5,127.25,"A\"B").
			String cmd = "javascript:load("+latitude+","+longitude+",\""+name+"\")";
			webView.loadUrl(cmd);
			poiSent = true;
		}
	}
}
