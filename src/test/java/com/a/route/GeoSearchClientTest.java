package com.a.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.LocalHttpPeer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map SDK's search client, aimed through its base-URL setting at a peer on 127.0.0.1:
 * address lookup of a coordinate (only inside the service area) and POI search replies.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoSearchClientTest {

    private LocalHttpPeer peer;

    @Before
    public void setUp() throws Exception {
        peer = new LocalHttpPeer();
        GeoSearchClient.setBaseUrl(peer.base());
    }

    @After
    public void tearDown() {
        peer.stop();
    }

    @Test
    public void coordinateToAddressInsideTheServiceAreaOnly() throws Exception {
        peer.reply(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchAddressInfo><addressInfo>"
                + "<fullAddress> Seoul Jung-gu Sejong-daero 110 </fullAddress></addressInfo></searchAddressInfo>",
                "Content-Type", "application/xml");
        GeoSearchClient client = new GeoSearchClient();

        assertEquals("Seoul Jung-gu Sejong-daero 110", client.convertGpsToAddress(37.5665, 126.978));
        String uri = peer.requests.get(0).uri;
        assertTrue(uri, uri.startsWith("/tmap/geo/reversegeocoding?version=1&coordType=WGS84GEO"));
        assertTrue(uri, uri.contains("&lat=37.5665&lon=126.978"));

        assertNull(client.convertGpsToAddress(35.0, 140.0)); // outside Korea: no request
        assertEquals(1, peer.requests.size());
    }

    @Test
    public void poiSearchReplyBecomesPoiList() throws Exception {
        peer.reply(200, "<searchPoiInfo><pois>"
                + "<poi><id>101</id><name>Cafe One</name><telNo>02-111-2222</telNo><frontLat>37.51</frontLat>"
                + "<frontLon>127.02</frontLon><upperAddrName>Seoul</upperAddrName><middleAddrName>Gangnam</middleAddrName></poi>"
                + "<poi><id>102</id><name>Cafe Two</name><frontLat>37.52</frontLat><frontLon>127.03</frontLon></poi>"
                + "</pois></searchPoiInfo>", "Content-Type", "application/xml");
        ArrayList<PoiInfo> pois = new GeoSearchClient().findAllPOI("cafe one");

        assertEquals(2, pois.size());
        assertEquals("101", pois.get(0).id);
        assertEquals("Cafe One", pois.get(0).name);
        assertEquals("02-111-2222", pois.get(0).telNo);
        assertEquals("37.51", pois.get(0).frontLat);
        assertEquals("Gangnam", pois.get(0).middleAddrName);
        assertNull(pois.get(1).telNo);
        assertTrue(peer.requests.get(0).uri.contains("searchType=all"));
        assertTrue(peer.requests.get(0).uri.endsWith("&searchKeyword=cafe+one"));

        // a failed request gives null from this form
        peer.reply(500, "busy");
        assertNull(new GeoSearchClient().findAllPOI("cafe"));
    }
}
