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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The current location for nearby search (the phonebook's LastLocationManager): a fix from the
 * GPS provider, or with an SKT SIM from the Wi-Fi positioning agent, becomes the trusted location
 * and is kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // any agent left by earlier tests belongs to an earlier context
        WifiAgent.getInstance(app).closeWifiAgent();
        for (int i = 0; i < 300 && agentThreadsAlive(); i++) {
            Thread.sleep(10);
        }
    }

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
        Constructor<LastLocationManager> c = LastLocationManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void gpsFixBecomesTheTrustedLocation() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationTracker tracker = newTracker();
        assertNull(tracker.getTrustedCurrentLocation(false));

        tracker.requestLocationIfNeeded();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.1796);
        fix.setLongitude(129.0756);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        GeoLocation trusted = tracker.getTrustedCurrentLocation(false);
        assertNotNull(trusted);
        assertEquals(35.1796, trusted.getLatitude(), 1e-9);
        assertEquals(129.0756, trusted.getLongitude(), 1e-9);
        assertEquals(LocationSource.ANDROID, trusted.getType());
        assertEquals(35.1796, AccountPreferences.getInstance().getLastKnownLocationLatitude(), 1e-9);
        assertEquals(129.0756, AccountPreferences.getInstance().getLastKnownLocationLongitude(), 1e-9);
    }

    @Test
    public void sktSimIsLocatedThroughTheWifiAgent() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45005");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult ap = new ScanResult();
        ap.BSSID = "00:11:22:33:44:55";
        ap.SSID = "lobby";
        ap.level = -55;
        shadowOf(wifi).setScanResults(Arrays.asList(ap));

        final ServerSocket slp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = slp.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    short protocol = in.readShort();
                    in.readShort();
                    in.readFully(new byte[18 + 1 + 4]);
                    if (in.readByte() == 1) {
                        in.readFully(new byte[12]);
                    }
                    in.readFully(new byte[8]);
                    in.readFully(new byte[in.readUnsignedByte() * 68]);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeShort(protocol);
                    out.writeShort(2);
                    out.writeInt(1);
                    out.writeInt(1);
                    out.writeInt(374979000); // 37.4979
                    out.writeInt(1270276000); // 127.0276
                    out.writeInt(40);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        }, "SlpPeer");
        peer.setDaemon(true);
        peer.start();

        LocationTracker tracker = newTracker();
        // the positioning server: this machine, through the agent's own settings
        AssistPreference.setString(app, PreferenceKey.CONNECTION_SLP_IP, "127.0.0.1");
        AssistPreference.getPreferences(app).edit().putInt(PreferenceKey.CONNECTION_SLP_PORT.getKey(), slp.getLocalPort()).commit();
        try {
            tracker.requestLocationIfNeeded();
            GeoLocation trusted = null;
            for (int i = 0; i < 150 && trusted == null; i++) {
                // the system's scan-finished broadcast
                app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                trusted = tracker.getTrustedCurrentLocation(false);
            }
            assertNotNull(trusted);
            // millionths of a degree, divided in float precision by the callback
            assertEquals(37.4979, trusted.getLatitude(), 1e-5);
            assertEquals(127.0276, trusted.getLongitude(), 1e-5);
            assertEquals(LocationSource.SKT, trusted.getType());
            assertEquals(37.4979, AccountPreferences.getInstance().getLastKnownLocationLatitude(), 1e-5);
        } finally {
            WifiAgent.getInstance(app).closeWifiAgent();
            slp.close();
        }
    }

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
        tracker.handleLocation(at(37.0, 50f, now - 60000), LocationSource.ANDROID);
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // older: ignored
        tracker.handleLocation(at(37.1, 10f, now - 120000), LocationSource.ANDROID);
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // newer but less accurate within five minutes: ignored
        tracker.handleLocation(at(37.2, 80f, now - 50000), LocationSource.ANDROID);
        assertEquals(37.0, tracker.getLocation().getLatitude(), 0);
        // newer and at least as accurate (less than a metre worse counts as equal)
        tracker.handleLocation(at(37.3, 50.9f, now - 40000), LocationSource.SKT);
        assertEquals(37.3, tracker.getLocation().getLatitude(), 0);
        // a coarse fix (200 m or worse) from the same source still refreshes it
        tracker.handleLocation(at(37.4, 300f, now - 30000), LocationSource.SKT);
        assertEquals(37.4, tracker.getLocation().getLatitude(), 0);
        // much newer (over five minutes) always wins
        tracker.handleLocation(at(37.5, 900f, now + 301000), LocationSource.ANDROID);
        assertEquals(37.5, tracker.getLocation().getLatitude(), 0);
        assertEquals(37.5, AccountPreferences.getInstance().getLastKnownLocationLatitude(), 0);
    }
}
