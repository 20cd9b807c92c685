/*
 * Background task that looks up a location for the expanded map. Before it runs, a location
 * request is made if needed. The background step prefers the trusted current location and falls
 * back to the last known one. On completion a usable result is stored on the activity, then the
 * current-location button and the map marker are refreshed.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;

final class ExpandMapLocationTask extends SafeAsyncTask {

  ExpandMapLocationTask(ExpandMapViewActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object aobj[]) {
    GeoLocation geolocation = LastLocationManager.getInstance().getTrustedCurrentLocation(true);
    // A null trusted location falls back to the last stored location, which may itself be null.
    if (geolocation == null) {
      geolocation = LastLocationManager.getInstance().getLastLocation();
    }
    return geolocation;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    GeoLocation location = (GeoLocation) obj;
    super.onPostExecute(location);
    // Nothing changes while finishing, when no location was found or when it matches NULL_LOCATION.
    if (!activity.isFinishing() && location != null && !LocationTerms.isSameLocation(location, LocationTerms.NULL_LOCATION)) {
      // currentLocation is stored before the button update and the marker update run.
      activity.currentLocation = location;
      activity.updateCurrentLocationButton();
      activity.addCurrentPosition(activity.currentLocation);
    }
  }

  @Override
  protected final void onPreExecute() {
    // This runs on the calling thread before doInBackground, so the location request is issued
    // before the lookup starts.
    LastLocationManager.getInstance().requestLocationIfNeeded();
  }

  final ExpandMapViewActivity activity;
}
