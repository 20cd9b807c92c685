package com.skt.wifiagent.gps;

import android.location.Location;

/**
 * Receives the GPS fixes of GpsAgent.
 */
public interface Callback {

    /**
     * @param location     the fix
     * @param numSatellite the number of satellites used for it (0 when unknown)
     * @return whether the callback wants no further fixes
     */
    boolean onGpsLocation(Location location, int numSatellite);
}
