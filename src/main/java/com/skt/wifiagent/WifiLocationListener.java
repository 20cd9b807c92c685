package com.skt.wifiagent;

import android.os.Bundle;

/**
 * A GPS fix is reported as result 1, type 1, floor -128, with empty pressure and place.
 */
public interface WifiLocationListener {

	/**
	 * Delivers a location result. Latitude and longitude are given in
	 * millionths of a degree.
	 */
	void onLocationUpdate(int result,
						  int lat,
						  int lon,
						  int acc,
						  int type,
						  String pressure,
						  int floor,
						  String place,
						  Bundle info);
}
