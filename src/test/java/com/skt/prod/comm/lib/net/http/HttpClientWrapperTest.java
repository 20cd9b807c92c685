/*
 * Checks that HttpClientWrapper reports a request to a peer that never replies as a
 * ProdHttpException. The test fills the connect queue of a loopback listener that never calls
 * accept. It then points a client with a short timeout at that port. The finally block closes
 * every socket, whatever the outcome.
 */
package com.skt.prod.comm.lib.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.skt.prod.comm.lib.exception.ProdHttpException;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Failures of the library's HTTP client come out as its error codes: a peer that never answers
 * the connection is a timeout (901).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientWrapperTest {

    @Test
    public void unansweredConnectionIsATimeout() throws Exception {
        // a listener on 127.0.0.1 that never accepts: once its queue is full, connections hang
        ServerSocket deaf = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The client sockets are kept open, so the listener's queue stays full until the finally
        // block.
        List<Socket> queued = new ArrayList<Socket>();
        try {
            // The backlog is 1, but the OS may queue more than that, so the loop keeps connecting,
            // up to 8 times, until a connect fails.
            for (int i = 0; i < 8; i++) {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), deaf.getLocalPort()), 200);
                    queued.add(s);
                } catch (java.io.IOException full) {
                    // A connect that fails within 200 ms means the queue is full: that socket is
                    // closed and no more are opened.
                    s.close();
                    break;
                }
            }
            HttpClientWrapper client = new HttpClientWrapper();
            // 500 ms keeps the test short; the request is expected to end by timing out.
            client.setTimeout(500);
            try {
                client.getForString("http://127.0.0.1:" + deaf.getLocalPort() + "/");
                fail("no reply expected");
            } catch (ProdHttpException e) {
                // The error code is compared as a String, since getErrorCode returns the code as
                // text.
                assertEquals("901", e.getErrorCode());
            }
        } finally {
            // Client sockets are closed before the listener, and the finally block runs even when
            // the assertion fails.
            for (Socket s : queued) {
                s.close();
            }
            deaf.close();
        }
    }
}
