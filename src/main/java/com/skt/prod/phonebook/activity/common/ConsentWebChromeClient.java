package com.skt.prod.phonebook.activity.common;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.skt.prod.phonebook.R;

/**
 * 보호자 동의 웹뷰에서 사용하는 WebChromeClient
 */
final class ConsentWebChromeClient extends WebChromeClient {

    /** The activity. */
    final SMSParentalConsentWebViewActivity activity;

    /**
     * Instantiates a new consent web chrome client.
     *
     * @param activity the activity
     */
    ConsentWebChromeClient(SMSParentalConsentWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Javascript alert 호출시 공통 alert창이 아닌 자체 alert 창을 생성 한다.
     *
     * @param view the view
     * @param url the url
     * @param message the message
     * @param result the result
     * @return the boolean
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // Not cancelable, so the page's alert ends only through the confirm button, which confirms
        // the JsResult.
        new CommonDialogBuilder(activity).setDialogType(100).setCancelable(false).setMessage(message).setNeutralButton(R.string.confirm, new JsAlertConfirmListener(this, result)).show();

        // Returning true tells the WebView this client handles the alert and will settle the
        // result.
        return true;
    }
}
