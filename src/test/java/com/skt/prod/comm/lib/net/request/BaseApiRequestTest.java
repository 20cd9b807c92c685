/*
 * Sends real HTTP requests from PhonebookApiProc to a LocalHttpPeer and checks both what goes on
 * the wire and how each kind of reply maps to mResultCode. Each test queues a canned reply on the
 * peer and then calls request(), which returns the ApiResponse directly on the test thread. The
 * peer also records every request it receives, so the posted JSON can be inspected afterwards.
 */
package com.skt.prod.comm.lib.net.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.LocalHttpPeer;
import com.skt.prod.phonebook.api.PhonebookApiProc;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend request framework as the phonebook's API classes use it: the message is wrapped in
 * a HEADER and POSTed as JSON, and the reply's RET_CODE, BODY or image decide the result. The
 * base URL is the request's own constructor argument, aimed here at a peer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {

    /**
     * A new peer is made for each test and stopped after it, so recorded requests never carry over
     * between tests.
     */
    private LocalHttpPeer peer;

    @Before
    public void setUp() throws Exception {
        peer = new LocalHttpPeer();
    }

    @After
    public void tearDown() {
        peer.stop();
    }

    /**
     * Service, domain and path stay fixed, so only the API name and body vary between calls; the
     * remaining constructor arguments are passed unchanged in every request.
     */
    private ApiResponse request(String api, JSONObject body) {
        return new PhonebookApiProc(peer.base() + "/goldgw/", "PhoneBook", "contact", api, body, false, false, 3000).request();
    }

    @Test
    public void postsWrappedMessageAndReturnsTheReplyBody() throws Exception {
        // The reply is queued before the request, because request() blocks until the peer answers.
        peer.reply(200, "{\"HEADER\":{\"RET_CODE\":0,\"RET_MSG\":\"ok\"},\"BODY\":{\"COUNT\":3}}",
                "Content-Type", "application/json");

        ApiResponse response = request("GetContactCount", new JSONObject().put("QUERY", "all"));

        assertEquals(0, response.mResultCode);
        assertEquals(3, response.mResultBody.getInt("COUNT"));
        // Exactly one request reached the peer, so a successful call is never retried.
        assertEquals(1, peer.requests.size());
        LocalHttpPeer.Request sent = peer.requests.get(0);
        assertEquals("POST", sent.method);
        assertEquals("/goldgw/", sent.uri);
        // startsWith allows a charset parameter after the media type; the header value is the
        // failure message.
        assertTrue(sent.header("Content-Type"), sent.header("Content-Type").startsWith("application/json"));
        JSONObject json = new JSONObject(sent.bodyText());
        JSONObject header = json.getJSONObject("HEADER");
        assertEquals("GetContactCount", header.getString("API"));
        assertEquals("contact", header.getString("DOMAIN"));
        assertEquals("PhoneBook", header.getString("SERVICE"));
        // APP_ID is not a constructor argument, so PhonebookApiProc supplies it on its own.
        assertEquals("phonebook", header.getString("APP_ID"));
        // The caller's JSON is sent unchanged as the BODY element next to HEADER.
        assertEquals("all", json.getJSONObject("BODY").getString("QUERY"));
    }

    @Test
    public void replyCodesAndFailuresBecomeResultCodes() throws Exception {
        // success without a BODY
        peer.reply(200, "{\"HEADER\":{\"RET_CODE\":0}}", "Content-Type", "application/json");
        // RET_CODE 0 is not enough on its own: a reply without BODY yields 101 instead of 0.
        assertEquals(101, request("A", new JSONObject()).mResultCode);
        // no HEADER at all
        peer.reply(200, "{\"BODY\":{}}", "Content-Type", "application/json");
        assertEquals(101, request("A", new JSONObject()).mResultCode);
        // a server error code is passed on with its message and body
        peer.reply(200, "{\"HEADER\":{\"RET_CODE\":12005,\"RET_MSG\":\"no such line\"},\"BODY\":{\"LINE\":7}}",
                "Content-Type", "application/json");
        ApiResponse error = request("A", new JSONObject());
        // A nonzero RET_CODE is passed through as the result code, together with RET_MSG and the
        // BODY.
        assertEquals(12005, error.mResultCode);
        assertEquals("no such line", error.mResultMessage);
        assertEquals(7, error.mResultBody.getInt("LINE"));
        // server unavailable: the body's message replaces the header's
        peer.reply(200, "{\"HEADER\":{\"RET_CODE\":9000,\"RET_MSG\":\"busy\"},\"BODY\":{\"RET_MESSAGE\":\"back at 9\"}}",
                "Content-Type", "application/json");
        ApiResponse unavailable = request("A", new JSONObject());
        assertEquals(9000, unavailable.mResultCode);
        // With code 9000, mResultMessage comes from the body's RET_MESSAGE ("back at 9"), not from
        // the header's RET_MSG ("busy").
        assertEquals("back at 9", unavailable.mResultMessage);
        // an image reply is a success carrying the bytes
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        peer.reply(200, png, "Content-Type", "image/png");
        ApiResponse image = request("GetPhoto", new JSONObject());
        assertEquals(0, image.mResultCode);
        // The Content-Type decides the kind of reply: for an image there is no JSON body, and the
        // raw bytes are returned as they were sent.
        assertNull(image.mResultBody);
        assertArrayEquals(png, image.mResultImage);
        // an HTTP error status
        peer.reply(500, "oops");
        // An HTTP 500 gives 100 whatever the body says, so JSON parsing is never reached.
        assertEquals(100, request("A", new JSONObject()).mResultCode);
        // nothing listening: network unavailable
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        // The request is built directly because it must not go to the peer's port.
        ApiResponse refused = new PhonebookApiProc("http://127.0.0.1:" + port + "/", "PhoneBook", "contact", "A",
                new JSONObject(), false, false, 3000).request();
        assertEquals(99, refused.mResultCode);
    }
}
