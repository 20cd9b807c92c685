/*
 * Resumes WebView timers using a throwaway WebView built on the application. resumeTimers acts on
 * every WebView in the process, not just this one.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.webkit.WebView;

import com.skt.prod.phonebook.application.TpdApplication;

final class KakaoResumeTimersTask implements Runnable{

    final KakaoOAuth oauth;

    KakaoResumeTimersTask(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void run() {

        WebView webView = new WebView(TpdApplication.getInstance());
        webView.resumeTimers();

    }

}
