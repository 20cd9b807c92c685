package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only the my-profile refresh action reloads the profile on the activity. Other actions are
 * ignored.
 */
final class MyProfileRefreshReceiver extends BroadcastReceiver {

    final MyProfileDetailActivity activity;

    MyProfileRefreshReceiver(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE".equals(action)) {
            activity.loadProfile();
        }
    }
}
