/*
 * Broadcast receiver tied to the detail activity: any broadcast it receives makes the activity
 * rebind its details, unless the activity is already finishing.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityRefreshReceiver extends BroadcastReceiver {

    final BizcommDetailActivity activity;

    ActivityRefreshReceiver(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.bindDetails();
        }
    }
}
