/*
 * Click listener that opens the business time dialog for the closing time. It targets the end view
 * and passes the close-time title and the string "18:00".
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.view.View.OnClickListener;

import com.skt.prod.phonebook.R;

final class CloseTimeClickListener implements OnClickListener {
    
    final BizcommInfoEditActivity activity;

    CloseTimeClickListener(BizcommInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBusinessTimeDialog(activity.businessEndView,
                activity.getString(R.string.timepicker_close_time_title), "18:00");
    }
}
