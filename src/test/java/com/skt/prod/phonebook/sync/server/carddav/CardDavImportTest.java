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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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

	/**
	 * Discovery against a server that lists the collection type before the addressbook type, the
	 * usual order: the address book is found and its cards listed.
	 */
	@Test
	public void addressBookListedAfterTheCollectionTypeIsFound() throws Exception {
		server.createContext("/dav/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String responses;
			if (body.contains("current-user-principal")) {
				responses = "<D:response><D:href>/dav/</D:href><D:propstat><D:prop><D:current-user-principal><D:href>/dav/hong/</D:href>"
						+ "</D:current-user-principal></D:prop></D:propstat></D:response>";
			} else if (body.contains("addressbook-home-set")) {
				responses = "<D:response><D:href>/dav/hong/</D:href><D:propstat><D:prop><C:addressbook-home-set><D:href>/dav/hong/home/</D:href>"
						+ "</C:addressbook-home-set></D:prop></D:propstat></D:response>";
			} else if (body.contains("resourcetype")) {
				responses = "<D:response><D:href>/dav/hong/home/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/></D:resourcetype>"
						+ "</D:prop></D:propstat></D:response>"
						+ "<D:response><D:href>/dav/hong/home/card/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/><C:addressbook/>"
						+ "</D:resourcetype></D:prop></D:propstat></D:response>";
			} else {
				responses = "<D:response><D:href>/dav/hong/home/card/1.vcf</D:href></D:response>";
			}
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">"
					+ responses + "</D:multistatus>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
			exchange.sendResponseHeaders(207, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		String icloud = System.getProperty("phonebook.icloud");
		System.setProperty("phonebook.icloud", base.resolve("/dav/").toString());
		try {
			ContactsClient client = new ContactsClient();
			client.setCredentials("hong", "secret");
			assertEquals(Arrays.asList("/dav/hong/home/card/1.vcf"), client.getContactUrlList());
		} finally {
			if (icloud == null) {
				System.clearProperty("phonebook.icloud");
			} else {
				System.setProperty("phonebook.icloud", icloud);
			}
		}
	}

	@Test
	public void importWithoutSignInIsRefused() throws Exception {
		ServerContactSync sync = ServerContactSync.getInstance();
		assertFalse(sync.checkAuthentication("", "secret"));
		assertEquals(401, sync.startSync(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), (progress, total) -> { }));
	}
}
