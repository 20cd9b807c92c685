/*
 * Forwards each non-null fix from the Android location framework to LocationTracker.handleLocation
 * tagged ANDROID, and ignores provider and status callbacks. The tracker registers this one
 * listener for both GPS and network-provider updates, so network fixes are also tagged ANDROID.
 */
package com.skt.prod.comm.lib.calllog;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {

    final LocationTracker tracker;

    GpsLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location loc) {
        if (null != loc) {
            tracker.handleLocation(loc, LocationSource.ANDROID);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
