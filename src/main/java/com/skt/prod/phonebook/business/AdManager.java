/*
 * Keeps two ad slots, top and bottom, in one shared instance. Each slot has a list of image models
 * and a list of the web views built from those models. loadADWebView turns a slot's models into
 * web views and lays them out in a container. switchWebViewContainer later moves those same views
 * into another container, and destroyAllWebViews hands both view lists to WebCookies. The setters
 * replace the model lists and clearAllData empties them. While a slot's view list is non-empty,
 * any later load for that slot does nothing.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.skt.prod.comm.lib.utils.ScreenUtils;
import com.skt.prod.phonebook.activity.search.SearchWebView;
import com.skt.prod.phonebook.database.model.ImageInfo;
import com.skt.prod.phonebook.web.WebCookies;

import java.util.ArrayList;

public final class AdManager {
	
	private static String defaultValue = "";
	
	private ArrayList<SearchWebView> topADWebViewList;
	private ArrayList<ImageInfo> topADModelList;
	private ArrayList<SearchWebView> bottomADWebViewList;
	private ArrayList<ImageInfo> bottomADModelList;
	
	/**
	 * Returns the instance that AdManagerHolder creates when that class is first initialized.
	 */
	public static AdManager getInstance() {
		return AdManagerHolder.instance;
    }
	
	public AdManager() {
		topADWebViewList = new ArrayList<SearchWebView>();
		topADModelList = new ArrayList<ImageInfo>();
		bottomADWebViewList = new ArrayList<SearchWebView>();
		bottomADModelList = new ArrayList<ImageInfo>();
	}
	
	public final ArrayList<SearchWebView> getTopADWebViewList() {
		return topADWebViewList;
	}

	public final ArrayList<ImageInfo> getTopADModelList() {
		return topADModelList;
	}

	public final void setTopADModelList(ArrayList<ImageInfo> topADModelList) {
		this.topADModelList = topADModelList;
	}

	public final ArrayList<SearchWebView> getBottomADWebViewList() {
		return bottomADWebViewList;
	}

	public final ArrayList<ImageInfo> getBottomADModelList() {
		return bottomADModelList;
	}

	public final void setBottomADModelList(ArrayList<ImageInfo> bottomADModelList) {
		this.bottomADModelList = bottomADModelList;
	}
	
	/**
	 * Views are built only when the slot has no views yet and at least one model. Otherwise the
	 * method returns before touching the container. The same listener is given to every view it
	 * creates.
	 */
	public final void loadADWebView(Activity activity, ViewGroup adsWebViewContainer, boolean isTopWebView, OnLoadCompleteListener listener){
		ArrayList<ImageInfo> imgInfoList = isTopWebView ? getTopADModelList() : getBottomADModelList();
		ArrayList<SearchWebView> webViewList = isTopWebView ? getTopADWebViewList() : getBottomADWebViewList();

		if(webViewList.size() > 0 || imgInfoList == null || imgInfoList.size() <= 0) {
			return;
		}
		
		if(adsWebViewContainer.getChildCount() > 0) {
			adsWebViewContainer.removeAllViews();
		}
		
		SearchWebView webView = null;
		ImageInfo imgInfo = null;
		int height = 0;
		final int size = imgInfoList.size();
		for(int i = 0; i < size; i++) {
			imgInfo = imgInfoList.get(i);
			// Models with a zero width or height are skipped. This also keeps the height division
			// below from dividing by zero.
			if(imgInfo.getWidth() == 0 || imgInfo.getHeight() == 0) {
				continue;
			}

			webView = new SearchWebView(activity);
			// For a model flagged as needing auth, the session cookie is set for the model's
			// cookie domain before the URL loads, and auth is also enabled on the view.
			if(imgInfo.getIsAuth()) {
				webView.setCookie(AccountPreferences.getInstance().getWebSessionCookie(), imgInfo.getCookieDomain());
			}
			
			// Lets a sideways drag inside the ad keep the touch stream instead of the parent
			// taking it.
			webView.setOnTouchListener(new ParentScrollTouchListener(webView));
			
            webView.setOnWebViewLoadListener(listener); 
			
            webView.setAuthEnable(imgInfo.getIsAuth());
			webView.loadUrl(imgInfo.getUrl());
			webViewList.add(webView);
		
			// scale the ad height to the screen width
			height = imgInfo.getHeight() * ScreenUtils.getScreenWidth(activity) / imgInfo.getWidth();
			
			// Example: a 640x100 ad on a 1080-pixel-wide screen gets height 100*1080/640 = 168,
			// since integer division drops the .75. Its width matches the parent.
			adsWebViewContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
	}
	
	/**
	 * Moves every view of the chosen slot into the given container. Each view is first detached
	 * from its current parent, because a view can have only one parent. The container is then made
	 * visible. A null container does nothing.
	 */
	public final void switchWebViewContainer(boolean isTopWebView, ViewGroup switchWebViewContainerView) {
		if(switchWebViewContainerView != null) {
			ViewGroup switchWebViewContainer = switchWebViewContainerView;
			switchWebViewContainer.removeAllViews();
			
			ArrayList<SearchWebView> webViewList = isTopWebView ? getTopADWebViewList() : getBottomADWebViewList();
			for(SearchWebView webView  : webViewList) {
				ViewGroup parent = (ViewGroup)webView.getParent();
				if(parent != null) {
					parent.removeView(webView);
				}
				switchWebViewContainer.addView(webView);
			}
			switchWebViewContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the model lists are emptied. Built web views stay, so a later loadADWebView for a slot
	 * that still has views returns early.
	 */
	public final void clearAllData() {
		getTopADModelList().clear();
		getBottomADModelList().clear();
	}
	
	public final void destroyAllWebViews() {
		WebCookies.destroyAllWebViews(topADWebViewList);
		WebCookies.destroyAllWebViews(bottomADWebViewList);
	}
	
}
