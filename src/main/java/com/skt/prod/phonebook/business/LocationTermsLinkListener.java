/*
 * Click listener for the terms link inside the location terms dialog. Each single click opens the
 * location terms page through WebViewActivity for the stored activity.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.view.View;

import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.common.TermsType;

final class LocationTermsLinkListener extends SingleClickListener {
    private final Activity activity;

    LocationTermsLinkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleClick(View v) {
        WebViewActivity.invokeTermsPage(activity, TermsType.LOCATION);
        return true;
    }
}
