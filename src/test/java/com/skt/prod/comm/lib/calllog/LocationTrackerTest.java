/*
 * Drives LastLocationManager through its LocationTracker type, using a fresh instance per test.
 * The tests cover a simulated GPS fix, a Wi-Fi scan resolved by the Wi-Fi agent against a local
 * positioning server, and a sequence of direct handleLocation calls that probe which fixes replace
 * the kept one. Each accepted fix becomes the tracker's trusted location and is also written to
 * AccountPreferences as the last known latitude and longitude. setUp grants location permissions
 * and shuts down any WifiAgent left running, then waits for its threads to end, because the agent
 * instance is shared across tests.
 */
package com.skt.prod.comm.lib.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.wifiagent.WifiAgent;
import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.PreferenceKey;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.slp.SlpServer;

/**
 * The current location for nearby search (the phonebook's LastLocationManager): a fix from the
 * GPS provider, or with the own carrier's SIM from the Wi-Fi positioning agent (asking the
 * positioning stand-in), becomes the trusted location and is kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both grants are made before any tracker exists, so every request in these tests runs
        // with location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // any agent left by earlier tests belongs to an earlier context
        WifiAgent.getInstance(app).closeWifiAgent();
        // Waits at most 300 × 10 ms = 3 s for the agent's threads to stop; if they outlive that,
        // setUp carries on anyway.
        for (int i = 0; i < 300 && agentThreadsAlive(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * True while any live thread's name starts with "Assist", the prefix by which the agent's
     * worker threads are recognised here.
     */
    private static boolean agentThreadsAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Assist") && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** A tracker built as the app builds its one instance, on this test's context. */
    private static LocationTracker newTracker() throws Exception {
        // setAccessible lets the call through whatever the constructor's access is. Building
        // directly gives each test its own instance with no kept fix from an earlier test, and the
        // plain return shows LastLocationManager is a LocationTracker.
        Constructor<LastLocationManager> c = LastLocationManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void gpsFixBecomesTheTrustedLocation() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the request, so the tracker has a provider to ask.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationTracker tracker = newTracker();
        // A new tracker has no fix yet, so the trusted location starts as null.
        assertNull(tracker.getTrustedCurrentLocation(false));

        // The request must come before simulateLocation, because the shadow delivers a fix only to
        // listeners already registered.
        tracker.requestLocationIfNeeded();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.1796);
        fix.setLongitude(129.0756);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Listener callbacks are posted to the main looper; idling it runs them before the
        // assertions.
        ShadowLooper.idleMainLooper();

        GeoLocation trusted = tracker.getTrustedCurrentLocation(false);
        assertNotNull(trusted);
        assertEquals(35.1796, trusted.getLatitude(), 1e-9);
        assertEquals(129.0756, trusted.getLongitude(), 1e-9);
        // A fix from the platform location manager is tagged LocationSource.ANDROID.
        assertEquals(LocationSource.ANDROID, trusted.getType());
        // Accepting the fix also persists it, so the preferences hold the same coordinates.
        assertEquals(35.1796, AccountPreferences.getInstance().getLastKnownLocationLatitude(), 1e-9);
        assertEquals(129.0756, AccountPreferences.getInstance().getLastKnownLocationLongitude(), 1e-9);
    }

    @Test
    public void ownCarrierSimIsLocatedThroughTheWifiAgent() throws Exception {
        // The SIM operator value is what sends this tracker to the Wi-Fi agent rather than to GPS.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45005");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // two access points the positioning stand-in knows (access-points.tsv), and one it doesn't
        shadowOf(wifi).setScanResults(Arrays.asList(ap("02:00:5e:10:00:01", -55), ap("02:00:5e:10:00:02", -75),
                ap("02:00:5e:ff:ff:ff", -40)));

        // Port 0 lets the server pick a free port, which slp.port() reports when the agent's
        // settings are written below.
        SlpServer slp = SlpServer.start(0);
        LocationTracker tracker = newTracker();
        // the positioning server: this machine, through the agent's own settings
        AssistPreference.setString(app, PreferenceKey.CONNECTION_SLP_IP, "127.0.0.1");
        // The port is stored as an int under the key's string name; commit() writes synchronously,
        // so the value is in place before the request.
        AssistPreference.getPreferences(app).edit().putInt(PreferenceKey.CONNECTION_SLP_PORT.getKey(), slp.port()).commit();
        try {
            // The request comes after both settings are written, so the positioning lookup it
            // leads to uses this machine and port.
            tracker.requestLocationIfNeeded();
            GeoLocation trusted = null;
            // Up to 150 rounds of 100 ms, about 15 s. The scan-results broadcast is repeated every
            // round, because a broadcast sent before the agent has registered its receiver reaches
            // no one.
            for (int i = 0; i < 150 && trusted == null; i++) {
                // the system's scan-finished broadcast
                app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                trusted = tracker.getTrustedCurrentLocation(false);
            }
            assertNotNull(trusted);
            // the known points weighted by signal, 45 : 25; millionths of a degree, divided in float
            // precision by the callback
            assertEquals((37.4980 * 45 + 37.4990 * 25) / 70, trusted.getLatitude(), 1e-5);
            assertEquals((127.0270 * 45 + 127.0290 * 25) / 70, trusted.getLongitude(), 1e-5);
            // A fix that comes through the Wi-Fi agent carries its own LocationSource, distinct
            // from the GPS value ANDROID.
            assertEquals(LocationSource.SKT, trusted.getType());
            assertEquals(trusted.getLatitude(), AccountPreferences.getInstance().getLastKnownLocationLatitude(), 1e-5);
        } finally {
            // Closing the agent and stopping the server even when an assertion fails keeps the
            // next test's setUp from waiting on live agent threads.
            WifiAgent.getInstance(app).closeWifiAgent();
            slp.stop();
        }
    }

    /**
     * Only BSSID, SSID and level are filled in; all points share one SSID, so only BSSID and level
     * tell them apart.
     */
    private static ScanResult ap(String bssid, int level) {
        ScanResult ap = new ScanResult();
        ap.BSSID = bssid;
        ap.SSID = "lobby";
        ap.level = level;
        return ap;
    }

    /**
     * A fix at longitude 127.0 with the given latitude, accuracy and time; the test below varies
     * only these three and uses the latitude to tell which fix was kept.
     */
    private static Location at(double lat, float accuracy, long time) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(127.0);
        l.setAccuracy(accuracy);
        l.setTime(time);
        return l;
    }

    @Test
    public void newerFixReplacesTheKeptOneOnlyWhenNotWorse() throws Exception {
        LocationTracker tracker = newTracker();
        long now = System.currentTimeMillis();
        // First fix: 50 m accuracy, a minute old; with nothing kept yet it is taken.
        tracker.handleLocation(at(37.0, 50f, now - 60000), LocationSource.ANDROID);
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // older: ignored
        tracker.handleLocation(at(37.1, 10f, now - 120000), LocationSource.ANDROID);
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // newer but less accurate within five minutes: ignored
        tracker.handleLocation(at(37.2, 80f, now - 50000), LocationSource.ANDROID);
        // 80 m is 30 m worse than the kept 50 m, and the fix is only 10 s newer, inside the
        // five-minute window, so it is dropped.
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // newer and at least as accurate (less than a metre worse counts as equal)
        tracker.handleLocation(at(37.3, 50.9f, now - 40000), LocationSource.SKT);
        // The kept fix has 50 m; 50.9 m is 0.9 m worse, under the one-metre margin, so it counts
        // as equal and the newer fix wins even though its source differs.
        assertEquals(37.3, tracker.getLocation().getLatitude(), 0);
        // a coarse fix (200 m or worse) from the same source still refreshes it
        tracker.handleLocation(at(37.4, 300f, now - 30000), LocationSource.SKT);
        // 300 m is coarse, but the fix is ten seconds newer and from the same source as the kept
        // one, so it still replaces it.
        assertEquals(37.4, tracker.getLocation().getLatitude(), 0);
        // much newer (over five minutes) always wins
        tracker.handleLocation(at(37.5, 900f, now + 301000), LocationSource.ANDROID);
        // The kept fix is at now - 30000, and now + 301000 is 331 s later, past the 300 s limit;
        // so neither 900 m accuracy nor a change of source stops it.
        assertEquals(37.5, tracker.getLocation().getLatitude(), 0);
        // Only the last accepted fix reaches the preferences.
        assertEquals(37.5, AccountPreferences.getInstance().getLastKnownLocationLatitude(), 0);
    }
}
