/*
 * Background task that, when any network is available, asks the WifiAgent for a location and
 * delivers the result to the tracker's wifiListener. It makes a fresh request when the tracker
 * holds no scan results and reuses them otherwise. startLocationUpdates starts it only while
 * tracker.locationTask is null, and onPostExecute clears that field so a later request can start
 * another task.
 */
package com.skt.prod.comm.lib.calllog;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TelephonyUtils;

final class LocationRequestTask extends SafeAsyncTask<Void, Void, Void> {

	final LocationTracker tracker;
	
	LocationRequestTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		if (TelephonyUtils.isAnyNetworkAvailable()) {
			if (null == tracker.scanResults) {
				tracker.wifiAgent.requestLocationResult(null, 3, tracker.wifiListener);
			}
			else {
				tracker.wifiAgent.requestAlreadyWiFiLocationResult(tracker.scanResults, null, 3, tracker.wifiListener);
			}
		}
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		tracker.locationTask = null;
	}


};
