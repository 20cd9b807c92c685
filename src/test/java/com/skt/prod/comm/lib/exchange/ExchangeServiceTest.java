package com.skt.prod.comm.lib.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.LocalHttpPeer;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.ExchangeServerActivity;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The company directory (Exchange ActiveSync): the account check of the settings screen and the
 * directory search, against an ActiveSync peer on 127.0.0.1 named as the account's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeServiceTest {

    private LocalHttpPeer peer;
    private String server;

    @Before
    public void setUp() throws Exception {
        peer = new LocalHttpPeer();
        server = "127.0.0.1:" + peer.port();
    }

    @After
    public void tearDown() {
        peer.stop();
    }

    /** A tiny WBXML 1.3 writer for the server's replies. */
    static final class Wbxml {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Wbxml() {
            out.write(0x03);
            out.write(0x01);
            out.write(0x6a);
            out.write(0x00);
        }

        Wbxml page(int page) {
            out.write(0x00);
            out.write(page);
            return this;
        }

        Wbxml open(int token) {
            out.write(token | 0x40);
            return this;
        }

        Wbxml text(int token, String value) {
            open(token);
            out.write(0x03);
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
            out.write(0x00);
            return end();
        }

        Wbxml end() {
            out.write(0x01);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    private static byte[] searchReply(String name, String mobile, String email) {
        return new Wbxml().page(15).open(0x05).text(0x0c, "1").open(0x0d).open(0x07).text(0x0c, "1")
                .open(0x0e).open(0x0f).page(16)
                .text(0x05, name).text(0x0e, mobile).text(0x0f, email).text(0x09, "Corp")
                .end().end() // Properties, Result
                .end().end().end().bytes(); // Store, Response, Search
    }

    private static byte[] provisionReply(String policyKey) {
        return new Wbxml().page(14).open(0x05).text(0x0b, "1").open(0x06).open(0x07)
                .text(0x08, "MS-EAS-Provisioning-WBXML").text(0x0b, "1").text(0x09, policyKey)
                .end().end().end().bytes();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the task did not finish", ref.get());
    }

    @Test
    public void settingsAccountCheckSavesTheAccount() throws Exception {
        peer.reply(200, "", "MS-ASProtocolVersions", "2.5,12.0,12.1,14.0,14.1", "MS-ASProtocolCommands", "Search,Provision");
        Application app = RuntimeEnvironment.getApplication();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(declared);
        ExchangeServerActivity activity = Robolectric.buildActivity(ExchangeServerActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.etAccountDomain)).setText("CORP");
        ((TextView) activity.findViewById(R.id.etAccountUsername)).setText("kim");
        ((TextView) activity.findViewById(R.id.etAccountPassword)).setText("pw");
        ((TextView) activity.findViewById(R.id.etAccountServer)).setText(server);
        activity.findViewById(R.id.ivAccountUseSsl).performClick(); // plain http to the peer
        activity.findViewById(R.id.llBottomButton).performClick();

        for (int i = 0; i < 500 && !server.equals(AccountPreferences.getInstance().getExchangeServerAccountServer()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // then the task's result reaches the screen, which shows the saved account
        for (int i = 0; i < 200 && activity.findViewById(R.id.llExchangeServerInfoLayout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        LocalHttpPeer.Request options = peer.requests.get(0);
        assertEquals("OPTIONS", options.method);
        assertEquals("/Microsoft-Server-ActiveSync", options.uri);
        assertEquals("Basic " + Base64.encodeToString("CORP\\kim:pw".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                options.header("Authorization"));

        AccountPreferences prefs = AccountPreferences.getInstance();
        assertEquals(server, prefs.getExchangeServerAccountServer());
        assertEquals("CORP", prefs.getExchangeServerAccountDomain());
        assertEquals("kim", prefs.getExchangeServerAccountUsername());
        assertEquals("pw", prefs.getExchangeServerAccountPassword());
        assertEquals("14.1", prefs.getExchangeServerAccountActiveSyncVersion());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llExchangeServerInfoLayout).getVisibility());
        assertEquals("kim", ((TextView) activity.findViewById(R.id.tvInfoUsername)).getText().toString());
    }

    @Test
    public void directorySearchReturnsContacts() throws Exception {
        peer.reply(200, searchReply("Kim Minsu", "010-1234-5678", "minsu@corp.example"),
                "Content-Type", "application/vnd.ms-sync.wbxml");
        ExchangeService service = new ExchangeService(server, "CORP", "kim", "pw", false, false, "", "14.1", "dev1");
        assertTrue(service.initialize());

        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        final AtomicReference<ArrayList<GALContact>> found = new AtomicReference<ArrayList<GALContact>>();
        GALSearchTask task = new GALSearchTask(service);
        task.setOnSearchCompletedListener(new OnSearchCompletedListener() {
            @Override
            public void onSearchCompleted(int resultCode, GALSearchTask t) {
                found.set(t.getContacts());
                code.set(resultCode);
            }

            @Override
            public void onSearchStopped() {
            }
        });
        task.execute(new String[] {"kim"});
        waitFor(code);

        assertEquals(0, (int) code.get());
        assertEquals(1, found.get().size());
        GALContact contact = found.get().get(0);
        assertEquals("Kim Minsu", contact.getDisplayName());
        assertEquals("minsu@corp.example", contact.getEmail());
        assertEquals("Corp", contact.getCompany());
        assertTrue(contact.getMobilePhone(), contact.getMobilePhone().replace("-", "").equals("01012345678"));

        LocalHttpPeer.Request search = peer.requests.get(0);
        assertEquals("POST", search.method);
        assertTrue(search.uri, search.uri.startsWith("/Microsoft-Server-ActiveSync?Cmd=Search&User=kim&DeviceId=dev1"));
        assertEquals("14.1", search.header("MS-ASProtocolVersion"));
        assertEquals("application/vnd.ms-sync.wbxml", search.header("Content-Type"));
        assertTrue(new String(search.body, StandardCharsets.UTF_8).contains("kim"));
    }

    @Test
    public void searchProvisionsOn449AndReportsAuthFailure() throws Exception {
        peer.reply(449, "")
                .reply(200, provisionReply("111"))
                .reply(200, provisionReply("98765"))
                .reply(200, searchReply("Lee", "01099998888", "lee@corp.example"));
        ExchangeService service = new ExchangeService(server, "", "lee", "pw", false, false, "", "14.1", "dev2");
        assertTrue(service.initialize());
        assertEquals(449, service.searchGAL("lee"));
        assertTrue(service.provisionDevice());
        assertEquals("98765", service.getPolicyKey());
        assertEquals(200, service.searchGAL("lee"));
        assertEquals(1, service.getRequestStatus());
        assertEquals("Lee", service.getResults().get(0).getDisplayName());
        assertTrue(peer.requests.get(1).uri.contains("Cmd=Provision"));
        assertEquals("111", peer.requests.get(2).header("X-MS-PolicyKey"));
        assertEquals("98765", peer.requests.get(3).header("X-MS-PolicyKey"));

        peer.reply(401, "");
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        GALSearchTask task = new GALSearchTask(service);
        task.setOnSearchCompletedListener(new OnSearchCompletedListener() {
            @Override
            public void onSearchCompleted(int resultCode, GALSearchTask t) {
                code.set(resultCode);
            }

            @Override
            public void onSearchStopped() {
            }
        });
        task.execute(new String[] {"lee"});
        waitFor(code);
        assertEquals(GALSearchTask.SEARCH_RESULT_AUTH_FAIL, (int) code.get());
    }

    @Test
    public void sslAccountAcceptsAnyCertificateOnlyWhenTheUserChoseSo() throws Exception {
        // an HTTPS ActiveSync peer with a self-signed certificate
        java.io.File store = java.io.File.createTempFile("peer", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "peer", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=peer.invalid", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
                exchange.getResponseHeaders().add("MS-ASProtocolVersions", "12.1,14.0");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        https.start();
        String sslServer = "127.0.0.1:" + https.getAddress().getPort();
        try {
            ExchangeService trusting = new ExchangeService(sslServer, "", "kim", "pw", true, true, "", "", null);
            assertTrue(trusting.initialize());
            assertTrue(trusting.getExchangeServerVersion(false));
            assertEquals("14.0", trusting.getActiveSyncVersion());

            ExchangeService checking = new ExchangeService(sslServer, "", "kim", "pw", true, false, "", "", null);
            assertTrue(checking.initialize());
            try {
                checking.getExchangeServerVersion(false);
                org.junit.Assert.fail("an untrusted certificate was accepted");
            } catch (javax.net.ssl.SSLException expected) {
            }
        } finally {
            https.stop(0);
            store.delete();
        }
    }
}
