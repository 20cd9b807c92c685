package com.skt.prod.phonebook.sync.server.carddav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.skt.prod.phonebook.sync.server.ServerContactSync;
import com.skt.prod.phonebook.sync.server.icloud.ContactsClient;
import com.skt.prod.phonebook.testing.TestEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * The iCloud import's photo fetch (a card's PHOTO address, on a host of its own) and its sign-in
 * guard. The CardDAV steps themselves run against radicale in ICloudLoginActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDavImportTest {
	HttpServer server;
	URI base;

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/photo.jpg", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
			byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
			exchange.sendResponseHeaders(200, jpeg.length);
			OutputStream out = exchange.getResponseBody();
			out.write(jpeg);
			out.close();
		});
		server.start();
		base = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void cardPhotoIsDownloadedFromItsUrl() {
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 }, new ContactsClient().getPhotoData(base.resolve("/photo.jpg").toString()));
	}

	@Test
	public void importWithoutSignInIsRefused() throws Exception {
		ServerContactSync sync = ServerContactSync.getInstance();
		assertFalse(sync.checkAuthentication("", "secret"));
		assertEquals(401, sync.startSync(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), (progress, total) -> { }));
	}
}
