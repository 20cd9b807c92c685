/*
 * Exposed to page JavaScript under the name in INTERFACE_NAME. Each sendStat call is handed to the
 * application's main handler as a runnable carrying its five arguments.
 */
package com.skt.prod.phonebook.activity.widget;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.skt.prod.phonebook.application.TpdApplication;

/**
 * StatJsInterface 이용해서 StatLog를 기록하는 처리하는 부분
 *
 */
public final class StatJsInterface {
	
	public static final String INTERFACE_NAME = "tphone";

    @JavascriptInterface
	public final void sendStat(String targetTopage, String category, String targetFrompage, String label, String feat) {
		// JavaScript bridge calls arrive off the main thread, so the work is posted to the main
		// handler.
		Handler handler = TpdApplication.getInstance().getMainHandler();
		handler.post(new AdClickLogRunnable(this, targetTopage, category, targetFrompage, label, feat));
	}
}
