/*
 * Exercises the map SDK end to end against a local map server. While the server runs, it covers
 * initialisation from the application, POI search, reverse geocoding, routing and a key check
 * through fetchAsync. It then checks the null and empty results these calls give once the server
 * is stopped. Asynchronous listeners hand their results to the test thread through one-slot
 * blocking queues, with a 20-second wait.
 */
package com.a.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.map.MapServer;

/**
 * The map SDK as an app uses it: set up from its asset (assets/properties/config.properties), aimed
 * through its own setBaseUrl at the map stand-in on 127.0.0.1, then a POI search, a reverse geocode and
 * a route, printed. Run it with {@code mvn -B test -Dtest=MapSdkExampleTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSdkExampleTest {

    @Test
    public void poiSearchReverseGeocodeAndRoute() throws Exception {
        // Reads the SDK's configuration from the application; this fixes the default API base URL
        // and leaves the key unverified.
        MapUtils.setInitMap(RuntimeEnvironment.getApplication());
        assertEquals("https://api.map.example/tmap/", GeoSearchClient.apiBaseUrl);
        assertFalse(MapUtils.isVerifyApiKey); // the asset's SDK type leaves the key to the key check

        // Port 0 lets the system pick a free port. map.url() carries that port into the client's
        // static base URL, so every later request goes to this server.
        MapServer map = MapServer.start(0);
        GeoSearchClient.setBaseUrl(map.url());
        GeoSearchClient client = new GeoSearchClient();
        try {
            ArrayList<PoiInfo> pois = client.findAllPOI("gangnam cafe");
            for (PoiInfo poi : pois) {
                System.out.println("POI " + poi.id + " " + poi.name + " " + poi.telNo + " (" + poi.frontLat + ", "
                        + poi.frontLon + ") " + poi.upperAddrName + " " + poi.middleAddrName + " " + poi.lowerAddrName);
            }
            assertEquals(2, pois.size());
            assertEquals("1002", pois.get(0).id);
            assertEquals("Station Cafe", pois.get(1).name);
            assertEquals("02-555-0102", pois.get(1).telNo);
            assertEquals("37.4979", pois.get(1).frontLat);
            assertEquals("Gangnam-gu", pois.get(1).middleAddrName);
            // A result with no telephone number has telNo null rather than an empty string.
            assertNull(client.findAllPOI("Central Library").get(0).telNo); // none kept

            String address = client.convertGpsToAddress(37.5665, 126.978);
            System.out.println("Address of 37.5665, 126.978: " + address);
            assertEquals("Seoul Jung-gu Sejong-daero 110", address);
            // the stand-in names the nearest place for any point: null means no request outside the area
            assertNull(client.convertGpsToAddress(35.0, 140.0));

            GeoPoint from = new GeoPoint(37.5663, 126.9779);
            GeoPoint to = new GeoPoint(37.4979, 127.0276);
            RoutePath route = client.findPathData(from, to);
            ArrayList<GeoPoint> line = route.getLinePoint();
            System.out.println("Route " + from + " -> " + to + ": " + line.size() + " points, "
                    + MapUtils.getFormattedDistance((int) route.getDistance()));
            // The route line starts and ends at the requested points, and its reported distance is
            // within 1 of MapUtils.getDistance between those points.
            assertEquals(from, line.get(0));
            assertEquals(to, line.get(line.size() - 1));
            assertEquals(MapUtils.getDistance(from, to), route.getDistance(), 1);

            // the key check is a licence check: refused, and the key stays unverified
            final BlockingQueue<String> result = new ArrayBlockingQueue<String>(1);
            GeoSearchClient.fetchAsync(MapUtils.anCertifi, new CheckKeyListener() {
                @Override
                public void onCheckKeyResult(String message) {
                    result.add(message);
                }
            });
            String refusal = result.poll(20, TimeUnit.SECONDS);
            assertTrue(refusal, refusal.startsWith("Key check refused"));
            assertFalse(MapUtils.isVerifyApiKey);
        } finally {
            // Stopping the server here leaves the static base URL aimed at a closed port, so the
            // calls below fail, which is exactly what they check.
            map.stop();
        }
        // a failed request gives null from this form
        assertNull(client.findAllPOI("cafe"));

        // a reverse label that can't be fetched still answers its listener, with no label
        final BlockingQueue<ReverseLabelInfo> label = new ArrayBlockingQueue<ReverseLabelInfo>(1);
        GeoSearchClient.findReverseLabel(new GeoPoint(37.5665, 126.978), 16, new ReverseLabelListener() {
            @Override
            public void onReverseLabelCallBack(ReverseLabelInfo labelInfo) {
                label.add(labelInfo);
            }
        });
        // Waits up to 20 s. The assertNotNull below tells a listener that was never called apart
        // from one that was called with an empty label.
        ReverseLabelInfo none = label.poll(20, TimeUnit.SECONDS);
        assertNotNull("the reverse label listener was never called", none);
        assertNull(none.labelName);
    }
}
