/*
 * Registers itself for GPS provider updates in the constructor, with updates delivered on the
 * context's main looper. It forwards each fix to the Callback and unregisters through shutdown(),
 * which the callback can also trigger by returning true. The listening flag records whether a
 * registration exists.
 */
package com.skt.wifiagent.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the GPS provider and hands every fix, with the number of satellites it used, to
 * the callback, until shutdown() or until the callback answers true.
 */
public final class GpsAgent implements LocationListener {

    private static final long MIN_TIME_MILLIS = 1000L;
    /**
     * Asks for at most one update per second with no minimum movement, so a device that stays
     * still keeps getting fixes.
     */
    private static final float MIN_DISTANCE_METERS = 0f;

    private final LocationManager locationManager;
    private final Callback callback;
    private boolean listening;

    public GpsAgent(Context context, Callback callback) {
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // With no location service or no GPS provider, nothing is registered and listening
            // stays false, so shutdown() then does nothing.
            if (locationManager != null && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS,
                        MIN_DISTANCE_METERS, this, context.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            // no location permission: no GPS fixes
            listening = false;
        }
    }

    public synchronized void shutdown() {
        // The flag makes shutdown idempotent: when a callback returning true and an outside
        // shutdown() both happen, updates are removed only once.
        if (listening) {
            listening = false;
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Bundle extras = location.getExtras();
        int satellites = extras == null ? 0 : extras.getInt("satellites", 0);
        if (callback.onGpsLocation(location, satellites)) {
            shutdown();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // fixes alone drive the callback
    }

    @Override
    public void onProviderEnabled(String provider) {
        // updates resume by themselves
    }

    @Override
    public void onProviderDisabled(String provider) {
        // updates resume when the provider is enabled again
    }
}
