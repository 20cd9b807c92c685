/*
 * Stand-in for the Google Play services GcmReceiver, which is not served on Maven Central. It
 * takes the com.google.android.c2dm.intent.RECEIVE broadcast and starts this app's service that
 * handles the same action (a GcmListenerService), passing the message extras on.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !GcmListenerService.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Intent service = new Intent(GcmListenerService.ACTION_RECEIVE);
        service.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        service.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        // A plain startService with no wake lock, unlike the library's receiver, which starts the
        // service wakefully.
        context.startService(service);
    }
}
