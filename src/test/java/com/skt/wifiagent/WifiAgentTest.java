package com.skt.wifiagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.PreferenceKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Wi-Fi positioning agent: a request with the access points already scanned goes through the
 * agent's threads to the positioning (SLP) server, here a socket peer on 127.0.0.1 set through the
 * agent's slp_ip and slp_port preferences, and the server's fix reaches the listener in
 * millionths of a degree.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAgentTest {

    /** What the server read, and the fix it answers with. */
    static final class SlpPeer implements Runnable {
        final ServerSocket server;
        final List<String> accessPoints = new ArrayList<String>();
        final AtomicReference<String> header = new AtomicReference<String>();

        SlpPeer() throws Exception {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this, "SlpPeer");
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void run() {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                short protocol = in.readShort();
                short type = in.readShort();
                in.readFully(new byte[18]); // encrypted MSISDN
                in.readByte(); // network technology
                in.readInt(); // cell id
                byte gps = in.readByte();
                int satellites = in.readInt();
                in.readInt(); // pressure
                int count = in.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    byte[] bssid = new byte[32];
                    byte[] ssid = new byte[32];
                    in.readFully(bssid);
                    in.readFully(ssid);
                    int rssi = in.readInt();
                    accessPoints.add(new String(bssid, "UTF-8").trim() + " " + new String(ssid, "UTF-8").trim() + " " + rssi);
                }
                header.set(protocol + " " + type + " gps=" + gps + " sat=" + satellites);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeShort(protocol);
                out.writeShort(2);
                out.writeInt(1); // fix type
                out.writeInt(1); // located
                out.writeInt(375665000); // 37.5665
                out.writeInt(1269780000); // 126.978
                out.writeInt(35);
                out.flush();
            } catch (Exception e) {
                header.compareAndSet(null, "peer failed: " + e);
            }
        }
    }

    private static ScanResult ap(String bssid, String ssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = ssid;
        r.level = level;
        r.frequency = 2412;
        return r;
    }

    private static void awaitAgentThreadsGone() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            boolean alive = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                alive |= t.getName().startsWith("Assist") && t.isAlive();
            }
            if (!alive) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void scannedAccessPointsAreLocatedByTheSlpServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh agent on this test's context
        WifiAgent.getInstance(context).closeWifiAgent();
        awaitAgentThreadsGone();
        WifiAgent agent = WifiAgent.getInstance(context);
        agent.enableCachedLocation(false);
        agent.enableAutoWifiControl(false);

        SlpPeer peer = new SlpPeer();
        AssistPreference.setString(context, PreferenceKey.CONNECTION_SLP_IP, "127.0.0.1");
        AssistPreference.getPreferences(context).edit().putInt(PreferenceKey.CONNECTION_SLP_PORT.getKey(), peer.server.getLocalPort()).commit();

        final AtomicReference<int[]> fix = new AtomicReference<int[]>();
        WifiLocationListener listener = new WifiLocationListener() {
            @Override
            public void onLocationUpdate(int result, int latitude, int longitude, int accuracy, int timeout,
                    String roadName, int addressSourceType, String addressInfo, Bundle bundle) {
                fix.set(new int[] {result, latitude, longitude, accuracy});
            }
        };
        try {
            assertTrue(agent.requestAlreadyWiFiLocationResult(Arrays.asList(
                    ap("00:11:22:33:44:55", "cafe", -70), ap("66:77:88:99:aa:bb", "office", -40)), null, 3, listener));
            for (int i = 0; i < 1000 && fix.get() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }

            assertNotNull("no fix reached the listener (" + peer.header.get() + ")", fix.get());
            assertArrayEquals(new int[] {1, 37566500, 126978000, 35}, fix.get());
            assertEquals(0x0104 + " 1 gps=0 sat=0", peer.header.get());
            // strongest first
            assertEquals(Arrays.asList("66:77:88:99:aa:bb office -40", "00:11:22:33:44:55 cafe -70"), peer.accessPoints);
        } finally {
            agent.closeWifiAgent();
            peer.server.close();
            awaitAgentThreadsGone();
        }
    }
}
