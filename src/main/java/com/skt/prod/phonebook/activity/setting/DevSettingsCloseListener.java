/*
 * Click listener that closes the DevSettingsActivity it was built with, no matter which view was
 * clicked.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class DevSettingsCloseListener
implements View.OnClickListener {

    final DevSettingsActivity activity;

    DevSettingsCloseListener(DevSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
};
