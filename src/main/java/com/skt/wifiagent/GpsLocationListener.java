/*
 * Stores each GPS fix and satellite count on the WifiAgent, where requestLocationResult and the
 * assist result path check them, and reports the first fix to gpsFirstListener.
 */
package com.skt.wifiagent;

import android.location.Location;
import android.os.Bundle;

import com.skt.wifiagent.gps.Callback;

final class GpsLocationListener implements Callback
{
	final WifiAgent agent;
	GpsLocationListener(WifiAgent wifiagent)
	{
		agent = wifiagent;
	}
	@Override
	public final boolean onGpsLocation(Location location, int numSatellite)
	{
		agent.lastLocation = location;
		agent.lastSatelliteCount = numSatellite;
		// The flag is set before notifying, so while it stays set later fixes only update
		// lastLocation and the satellite count.
		if (!agent.gpsFirstReceived)
		{
			agent.gpsFirstReceived = true;
			if (agent.gpsFirstListener != null)
			{
				int lat	 = (int)(agent.lastLocation.getLatitude() * 1000000.0);
				int lon	 = (int)(agent.lastLocation.getLongitude() * 1000000.0);
				int acc	 = (int)agent.lastLocation.getAccuracy();
				agent.logger.logInfo("HPS", "<WifiAgent> GPS_FIRST : lat=" + lat + ",lon=" + lon + ",acc=" + acc);
				agent.gpsFirstListener.onLocationUpdate(1, lat, lon, acc, 1, "", -128, "", new Bundle());
			}
		}
	
		return false;
	}
}
