/*
 * Opens the business-number report screen for the current search keyword when clicked. A keyword
 * that passes the phone-number check is reduced to its network portion and sent as a number, and
 * any other keyword is sent as free text. T-phone mode goes through GroupCallLauncher; otherwise
 * the report activity is launched directly.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.bizcomm.BizcommReportNumberCheckActivity;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

final class BizcommReportClickListener implements View.OnClickListener {
    private final SearchResultFragment fragment;

    BizcommReportClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Number and text travel in separate arguments, so GroupCallLauncher receives exactly one
        // of them non-null.
        if (TextUtils2.isPhoneNumber(this.fragment.searchKeyword)) {
            String number = PhoneNumberHelper.extractNetworkPortion(this.fragment.searchKeyword);
            if (TPhoneHelper.isTPhoneMode()) {
                GroupCallLauncher.invokeBizcommNumberCheckActivity(this.fragment.activity, number, null);
            } else {
                BizcommReportNumberCheckActivity.invokeActivityWithPhoneNumber(this.fragment.activity, number);
            }
        } else if (TPhoneHelper.isTPhoneMode()) {
            GroupCallLauncher.invokeBizcommNumberCheckActivity(this.fragment.activity, null, this.fragment.searchKeyword);
        } else {
            BizcommReportNumberCheckActivity.invokeActivity(this.fragment.activity, this.fragment.searchKeyword);
        }
    }
}
