/*
 * Turns WifiAgent location results into Android Location objects and passes them to
 * LocationTracker.handleLocation tagged SKT.
 */
package com.skt.prod.comm.lib.calllog;

import android.location.Location;
import android.os.Bundle;

import com.skt.wifiagent.WifiLocationListener;

final class WifiLocationCallback implements WifiLocationListener {

	final LocationTracker tracker;
	
	WifiLocationCallback(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onLocationUpdate(int result, int latitude,	int longitude, int accuracy, int timeout, String roadName, int addressSourceType, String addressInfo, Bundle bundle) 
	{
		float d1 = 1000000.0F;
        // Coordinates arrive as integers scaled by one million, so 37500000 becomes 37.5.
        double d2 = latitude / d1;
        double d3 = longitude / d1;

        // Only result 1 is forwarded; other results, along with the timeout, road, address and
        // bundle arguments, are ignored.
        if ((result == 1)) {
            Location loc = new Location("WifiAgent");
            loc.setLatitude(d2);
            loc.setLongitude(d3);
            loc.setAccuracy(accuracy);
            // The fix is stamped with the time it was received, so handleLocation compares it by
            // arrival time.
            loc.setTime(System.currentTimeMillis());
        	
        	tracker.handleLocation(loc, LocationSource.SKT);
        }
	}

}
