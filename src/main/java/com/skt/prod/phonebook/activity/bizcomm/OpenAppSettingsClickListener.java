/*
 * Dialog button listener that opens the system's application detail settings screen for the
 * package name TMapNavigation gives for TMap. It uses the detail activity as the context.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.skt.prod.phonebook.business.TMapNavigation;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class OpenAppSettingsClickListener implements OnClickListener {
    
    final BizcommDetailActivity activity;

    OpenAppSettingsClickListener(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhoneBookUtils.invokeApplicationDetailSetting(activity, TMapNavigation.getInstance().getTMapPackageName());
    }
}
