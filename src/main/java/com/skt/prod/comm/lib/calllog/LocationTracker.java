/*
 * Keeps the best recent location fix and runs one-shot location requests. The constructor seeds
 * lastLocation from the stored preference or, if that is (0,0), from the newest last-known
 * framework fix. requestLocationIfNeeded starts GPS, network-provider or WifiAgent requests when
 * there is no fresh fix. Results arrive through GpsLocationListener and WifiLocationCallback into
 * handleLocation, which decides whether to keep the fix, persists it, wakes threads waiting in
 * getTrustedCurrentLocation and stops all updates. lock guards lastLocation, waitLock carries the
 * wait and notify, and start and stop synchronize on the instance.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Pair;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.wifiagent.WifiAgent;
import com.skt.wifiagent.WifiLocationListener;

import java.util.List;

public abstract class LocationTracker {
	private static String tag = "";
	private BroadcastReceiver receiver = null;
	
	// android framework location manager
	private LocationManager locationManager = null;
	private LocationListener gpsListener = null;
	
	/**
	 * Package-private so LocationRequestTask can reach the agent, the listener, the scan results
	 * and the task slot.
	 */
	WifiAgent wifiAgent = null;
	WifiLocationListener wifiListener = null;
	List<ScanResult> scanResults;
	/**
	 * Non-null while a LocationRequestTask is outstanding; stop and the task's onPostExecute clear
	 * it.
	 */
	SafeAsyncTask<Void, Void, Void> locationTask;
	WifiManager wifiManager;
	
	private GeoLocation lastLocation = null;

	/**
	 * lock guards lastLocation; waitLock is used only for the wait and notify between
	 * getTrustedCurrentLocation and handleLocation.
	 */
	private final Object lock = new Object();
	private final Object waitLock = new Object();
	/**
	 * volatile because requestLocationIfNeeded and getTrustedCurrentLocation read it without
	 * holding the instance lock.
	 */
	private volatile boolean locating;
	private String locationType = "";
	
	/**
	 * Bitmask rebuilt by requestLocationIfNeeded: 0x01 when Wi-Fi is enabled, 0x02 when the
	 * network provider is enabled, 0x04 when GPS is enabled.
	 */
	private int requestFlags = 0;
	private boolean requestActive = false;
	
	protected abstract void addLog();
	/**
	 * The pair and both of its values must be non-null, because the constructor unboxes them;
	 * (0.0, 0.0) is read as no stored location.
	 */
	protected abstract Pair<Double, Double> getLastLocationFromPreference();
	protected abstract void setLastLocationToPreference(double latitude, double longitude);
	
	private Context context;
	
	public LocationTracker() {
		context = CommApplication.getInstance().getApplicationContext();
		
		// The fields are still null at this point, so these checks always pass. A failure in
		// either block leaves that pair of fields null, and the tracker runs without it.
		try {
			if (null == locationManager) {
				locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			}
			if (null == gpsListener) {
				gpsListener = new GpsLocationListener(this);
			}
		} catch (Exception e) {
			locationManager = null;
			gpsListener = null;
		}

		try {
			if (null == wifiAgent) {
				wifiAgent = WifiAgent.getInstance(context);
				wifiAgent.enableCachedLocation(false);
				wifiAgent.enableAutoWifiControl(false);
			}
			if (null == wifiListener) {
				wifiListener = new WifiLocationCallback(this);
			}
		} catch (Exception e) {
			wifiAgent = null;
			wifiListener = null;
		}
		
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

		// The seed fix has accuracy 200 and, unless it is replaced, time 0. isLocationFresh
		// therefore rejects it, and any later fix with a positive time is more than 300000 ms
		// newer and replaces it.
		Location loc = new Location("UNKNOWN");
		loc.setAccuracy(200.0f);
		
		Pair<Double, Double> location = getLastLocationFromPreference();
		loc.setLatitude(location.first);
		loc.setLongitude(location.second);
		
		if (loc.getLatitude() == 0.0 && loc.getLongitude()== 0.0) {
			Location androidLastLoc = findBestLastKnownLocation();
			if (androidLastLoc != null) {
				loc = androidLastLoc;
			}
		}
		// lastLocation is null on this first call, so the seed is always stored, which keeps
		// lastLocation non-null for getLocation and isLocationFresh from then on. This call also
		// runs setLastLocationToPreference and stop inside the constructor, before subclass fields
		// are initialized.
		handleLocation(loc, LocationSource.UNKNOWN);
	}
	
	/**
	 * Picks the fix with the newest timestamp across all providers; because the comparison is
	 * strict, fixes with time 0 or less are never chosen.
	 */
	private Location findBestLastKnownLocation() {
        Location bestLocation = null;
        if (null != locationManager) {
            long currentTime = 0;
            List<String> locationProviders = locationManager.getAllProviders();
            for (String providerName : locationProviders) {
                Location location = locationManager.getLastKnownLocation(providerName);
                if ((location != null) && (currentTime < location.getTime())) {
                    currentTime = location.getTime();
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }
	
	/**
	 * Removing gpsListener ends both the GPS and the network-provider requests, since both use it.
	 * Clearing locationTask lets the next start launch a new task.
	 */
	public synchronized void stop() {
		if (locationManager != null && gpsListener != null) {
			locationManager.removeUpdates(gpsListener);
		}
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
			scanResults = null;
		}
		
		locating = false;
		requestActive = false;
		locationTask = null;
	}
	
	public void requestLocationIfNeeded() {
	    GeoLocation currentLoc = getTrustedCurrentLocation(false);
		// A request starts only when there is no fresh fix and none is already running;
		// requestFlags and the locationType label are rebuilt each time.
		if (currentLoc == null && locating == false) {
			requestFlags = 0;
			locationType = "";
			if (wifiManager.isWifiEnabled()) {
				requestFlags |= 0x01;
			}
			if (isNetworkProviderEnabled()) {
				requestFlags |= 0x02;
			}
			if (isGpsEnabled()) {
				requestFlags |= 0x04;
				if (TelephonyUtils.isSKTSimOperator()) {
					locationType = "HPS|GPS";
				}
				else {
					locationType = "GPS";
				}
			}
			else if (TelephonyUtils.isSKTSimOperator()) {
				locationType = "HPS";
			}
			
			startLocationUpdates();
		}
	}
	
	private synchronized void startLocationUpdates() {
	    // Nothing starts while roaming.
	    if (CommonUtils.isRoamingState(false)) {
            return;
        }

		if (isAvailable()) {
			try {
				locating = true;
				requestActive = true;
				if (null != locationManager && null != gpsListener) {
					try {
						if (isGpsEnabled()) {
							// Asks for GPS updates at most every 120000 ms (two minutes) with no
							// minimum distance; the first fix that arrives calls stop.
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
									120000L, 0.0f, gpsListener);
						}
					} catch (Exception e) {
					}
				}
				// With an SKT SIM and no task running, the WifiAgent task takes the place of the
				// network-provider request. If a task is already running, control falls through to
				// the network provider.
				if (true == TelephonyUtils.isSKTSimOperator() && null == locationTask) {
					locationTask = new LocationRequestTask(this).execute();
					return;
				}
				if (null == locationManager) {
					return;
				}
				if (null == gpsListener) {
					return;
				}
				try {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							120000L, 0.0f, gpsListener);
				} catch (Exception e) {
				}
				return;
			} catch (Exception e) {
				// Any unexpected failure resets the flags so that a later call can try again.
				locating = false;
				requestActive = false;
				return;
			}
		}
	}
	
	public GeoLocation getLocation() {
		synchronized (lock) {
			// Returns a copy taken under lock; lastLocation is non-null once construction is done.
			return new GeoLocation(lastLocation);
		}
	}

	public GeoLocation getLastLocation() {
        Pair<Double, Double> location = getLastLocationFromPreference();
        // Built from the stored preference rather than memory, with time 0 and source UNKNOWN.
        return new GeoLocation(location.first, location.second, 0, LocationSource.UNKNOWN);
    }
	
	private boolean isLocationFresh() {
		GeoLocation loc = null;
		synchronized (lock) {
			loc = new GeoLocation(lastLocation);
        }
        
        // (0,0) counts as no fix. A fix is fresh when it is at most 300000 ms (five minutes) old:
        // 299000 ms passes and 300001 ms fails.
        if ((loc.getLatitude() == 0.0) && (loc.getLongitude() == 0.0)) {
            return false;
        }
        long expireTime = System.currentTimeMillis() - loc.getTime();
        if (expireTime > 300000L) {
            return false;
        }
        return true;
    }
	
	/**
	 * Returns null when there is no fresh fix. With requestWait true and a request running, it
	 * blocks up to 5000 ms on waitLock unless roaming or unavailable, and handleLocation's
	 * notifyAll ends the wait early. It never starts a request itself, and an interrupt only ends
	 * the wait.
	 */
	public GeoLocation getTrustedCurrentLocation(boolean requestWait) {
		GeoLocation ret = null;

		if (isLocationFresh()) {
			ret = getLocation();
		} else {
			if (true == requestWait) {
				if (true == locating) {
				    if (!CommonUtils.isRoamingState(false) && isAvailable()) {
    					synchronized (waitLock) {
    						try {
    							waitLock.wait(5000L);
    						} catch (InterruptedException e) {
    						}
    					}
		            }
				}
				
				if (isLocationFresh()) {
					ret = getLocation();
				}
			}
		}
		return ret;
	}
	
	final void handleLocation(Location fix, LocationSource type) {
		if (fix == null || type == null) {
			return;
		}

		GeoLocation loc = new GeoLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getTime(), type);

		boolean updateLoc = false;
		
		synchronized (lock) {
			GeoLocation last = lastLocation;
			if (last == null) {
				updateLoc = true;
			} else {
				// Only a strictly newer fix is considered. A fix more than 300000 ms newer is
				// kept. Otherwise it is kept when its accuracy is not worse, with the difference
				// truncated to an int so that 30.7 m after 30.0 m counts as not worse. It is also
				// kept when its accuracy is 200 m or more and the source is the same. For example,
				// 250 m ANDROID after 50 m ANDROID is kept, but 100 m is not.
				long age = loc.getTime() - last.getTime();
				if (age > 0) {
					if (age > 300000L) {
						updateLoc = true;
					}
					else {
						boolean acc = (int)(loc.getAccuracy()-last.getAccuracy()) <= 0;
						boolean minAcc = loc.getAccuracy() < 200.0f;
						boolean src = loc.getType() == last.getType();
						if (acc || (!minAcc && src)) {
							updateLoc = true;
						}
					}
				}
			}
			if (updateLoc) {
				lastLocation = loc;
				// Persisted inside the lock so the stored preference matches lastLocation.
				setLastLocationToPreference(lastLocation.getLatitude(),lastLocation.getLongitude());
			}
		}
		
		synchronized (waitLock) {
			// Waiters are woken even when the fix was rejected; they check freshness again
			// themselves.
			waitLock.notifyAll();
		}
		
		if (requestActive) {
			loc.getType().getValue();
		}

		// Every delivered fix, kept or not, stops the updates and ends the current request.
		stop();
    }

	public boolean isAirplaneModeOn() {
        // Defaults to true when the context is missing or the setting can't be read.
        boolean ret = true;
        try {
            if (null != context) {
                ret = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0 ? false : true;
            }
        } catch (Exception e) {
        }
        return ret;
    }
	
	public boolean isAvailable() {
	    boolean ret;
        // With an SKT SIM, any network or GPS is enough. Otherwise GPS is required, or a network
        // together with the network provider.
        if (TelephonyUtils.isSKTSimOperator()) {
            ret = TelephonyUtils.isAnyNetworkAvailable() || isGpsEnabled();
        } else {
            ret = isGpsEnabled() || (TelephonyUtils.isAnyNetworkAvailable() && isNetworkProviderEnabled());
        }
        return ret;
	}

	private boolean isGpsEnabled() {
		// false when no LocationManager could be obtained.
		return locationManager != null ? locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
	}
    
	private boolean isNetworkProviderEnabled() {
        return locationManager != null ? locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) : false;
    }
    
}
