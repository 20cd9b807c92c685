/*
 * Click listener that opens the business time dialog for the opening time. It targets the start
 * view and passes the open-time title and the string "09:00".
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

import com.skt.prod.phonebook.R;

final class OpenTimeClickListener implements OnClickListener {
    
    final BizcommInfoEditActivity activity;

    OpenTimeClickListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBusinessTimeDialog(activity.businessStartView,
                activity.getString(R.string.timepicker_open_time_title), "09:00");
    }
}
