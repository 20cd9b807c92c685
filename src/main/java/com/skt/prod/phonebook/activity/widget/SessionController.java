package com.skt.prod.phonebook.activity.widget;

import android.app.Activity;

/**
 * Webview being implemented Activity or Fragment
 */
public interface SessionController {
	/**
	 * Activity get
	 * 
	 * @return Webview의 구동되는 Activity
	 */
	Activity getActivity();
	
	/**
	 * 세션 오류 처리 부분 
	 * (일반적인 환경에서는 Login view로 유도해야 하는 부분)
	 * 
	 * @param targetUrl 
	 */
	void onSessionExpired(String targetUrl);
}
