/*
 * Default agent operations that do nothing, with both request methods returning false; WifiAgent
 * overrides them.
 */
package com.skt.wifiagent;

import android.location.Location;

abstract class IFace4Agent {

	public void enableAutoWifiControl(boolean enable) 
	{
	}

	public boolean requestLocationResult(Location location, int numSatellite,
			WifiLocationListener callback) 
	{
		return false;
	}

	public boolean requestLocationUpdates(WifiLocationListener callback) 
	{
		return false;
	}

	public void closeWifiAgent() 
	{
	}
}
