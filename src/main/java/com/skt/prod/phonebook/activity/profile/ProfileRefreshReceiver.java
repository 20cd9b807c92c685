package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProfileRefreshReceiver extends BroadcastReceiver {
    final ProfileDetailBaseActivity activity;

    ProfileRefreshReceiver(ProfileDetailBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Every broadcast received refreshes the blocked-number badges; the action is not checked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updatePhoneBlockBadges();
    }
}
