package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Javascript alert 확인 버튼을 누르면 결과를 확정하는 리스너
 */
final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    
    /** The result. */
    final JsResult result;
    
    /** The owner. */
    final ConsentWebChromeClient owner;

    /**
     * Instantiates a new js alert confirm listener.
     *
     * @param owner the owner
     * @param result the result
     */
    JsAlertConfirmListener(ConsentWebChromeClient owner, JsResult result) {
        // owner is stored but only result is used when the button is clicked.
        this.owner = owner;
        this.result = result;
    }

    /**
     * On click.
     *
     * @param dialog the dialog
     * @param which the which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming lets the page's alert call return. Without it the page waits on the alert.
        result.confirm();
    }

}
