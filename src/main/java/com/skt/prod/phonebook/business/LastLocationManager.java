/*
 * Keeps the location tracker's last known position in AccountPreferences as separate latitude and
 * longitude values, and leaves the logging hook empty. getInstance returns the one shared instance
 * made by LastLocationManagerHolder.
 */
package com.skt.prod.phonebook.business;

import android.util.Pair;

import com.skt.prod.comm.lib.calllog.LocationTracker;

public final class LastLocationManager extends LocationTracker {
	@Override
	protected final Pair<Double, Double> getLastLocationFromPreference() {
		// The pair is ordered latitude first and longitude second, matching the order
		// setLastLocationToPreference writes them in.
		return new Pair<Double, Double>(AccountPreferences.getInstance().getLastKnownLocationLatitude(), AccountPreferences.getInstance().getLastKnownLocationLongitude());
	}

	@Override
	protected final void setLastLocationToPreference(double latitude, double longitude) {
		AccountPreferences.getInstance().setLastKnownLocationLatitude(latitude);
		AccountPreferences.getInstance().setLastKnownLocationLongitude(longitude);
	}

	@Override
	protected final void addLog() {
	}

	LastLocationManager() {
	}

	public static LastLocationManager getInstance() {
		return LastLocationManagerHolder.instance;
	}

	private static String tag = "";
}
