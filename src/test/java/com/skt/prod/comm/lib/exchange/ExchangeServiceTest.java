/*
 * Checks ExchangeService's TLS handling against a local HTTPS server. The server presents a
 * freshly generated self-signed certificate and answers every request with an
 * MS-ASProtocolVersions header. With the accept-all flag set, the client reaches the server and
 * picks its protocol version. With the flag cleared, initialize still succeeds but the first
 * request fails with SSLException.
 */
package com.skt.prod.comm.lib.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Exchange client's TLS: a server certificate that the platform does not trust is accepted only when
 * the user chose to accept all certificates. (The account check and the directory search run from the
 * app's screens against the ActiveSync stand-in: ExchangeServerActivityTest, SearchActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeServiceTest {

    @Test
    public void sslAccountAcceptsAnyCertificateOnlyWhenTheUserChoseSo() throws Exception {
        // an HTTPS ActiveSync peer with a self-signed certificate
        java.io.File store = java.io.File.createTempFile("peer", ".p12");
        // Only the unique temporary name is kept: the empty file is removed so keytool creates the
        // keystore at that path instead of trying to read an empty one.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "peer", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=peer.invalid", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        // Exit code 0 confirms the keystore was written; redirectErrorStream merges keytool's
        // errors into the same output stream.
        assertEquals(0, keytool.waitFor());
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; only the key managers
        // matter on the server side.
        tls.init(kmf.getKeyManagers(), null, null);
        // Bound to loopback on port 0, so the system picks a free port, read back below to build
        // the server address.
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
                exchange.getResponseHeaders().add("MS-ASProtocolVersions", "12.1,14.0");
                // Status 200 with length -1 sends no body; only the header matters to the version
                // check.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        https.start();
        String sslServer = "127.0.0.1:" + https.getAddress().getPort();
        try {
            // The sixth argument is the only difference between the two clients: true here accepts
            // any certificate, false below leaves the check to the platform.
            ExchangeService trusting = new ExchangeService(sslServer, "", "kim", "pw", true, true, "", "", null);
            assertTrue(trusting.initialize());
            assertTrue(trusting.getExchangeServerVersion(false));
            // Of the advertised 12.1 and 14.0, the client keeps 14.0.
            assertEquals("14.0", trusting.getActiveSyncVersion());

            ExchangeService checking = new ExchangeService(sslServer, "", "kim", "pw", true, false, "", "", null);
            // initialize succeeds even here; the certificate is rejected only once the version
            // request connects.
            assertTrue(checking.initialize());
            try {
                checking.getExchangeServerVersion(false);
                org.junit.Assert.fail("an untrusted certificate was accepted");
            } catch (javax.net.ssl.SSLException expected) {
            }
        } finally {
            // Stopping the server with delay 0 and deleting the keystore run even when an
            // assertion fails.
            https.stop(0);
            store.delete();
        }
    }
}
