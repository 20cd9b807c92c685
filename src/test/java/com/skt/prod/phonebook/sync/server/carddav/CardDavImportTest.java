package com.skt.prod.phonebook.sync.server.carddav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.sync.server.ServerContactSync;
import com.skt.prod.phonebook.sync.server.icloud.ContactsClient;
import com.skt.prod.phonebook.sync.server.vcard.VCard;
import com.skt.prod.phonebook.testing.TestEnv;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The iCloud import's CardDAV steps (principal, home set, address book, card list, cards) against a
 * CardDAV peer on 127.0.0.1; each request class is given the peer's URI as its constructor allows.
 * (Like a CardDAV server, the peer escapes the vCard's carriage returns, which XML would drop.)
 */
@RunWith(RobolectricTestRunner.class)
public class CardDavImportTest {
	HttpServer server;
	URI base;
	final List<String> seen = new ArrayList<String>();
	static final String NS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><d:multistatus xmlns:d=\"DAV:\" xmlns:card=\"urn:ietf:params:xml:ns:carddav\">";
	static final String KIM = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Kim;Minji;;;\r\nFN:Minji Kim\r\nTEL;type=CELL:010-1234-5678\r\n"
			+ "EMAIL;type=INTERNET:minji@mail.example\r\nUID:kim-1\r\nEND:VCARD\r\n";

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String path = exchange.getRequestURI().getPath();
			seen.add(exchange.getRequestMethod() + " " + path + " depth=" + exchange.getRequestHeaders().getFirst("Depth"));
			String reply;
			int status = 207;
			if (path.equals("/photo.jpg")) {
				exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
				byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
				exchange.sendResponseHeaders(200, jpeg.length);
				exchange.getResponseBody().write(jpeg);
				exchange.close();
				return;
			} else if (path.equals("/")) {
				reply = NS + "<d:response><d:href>/</d:href><d:propstat><d:prop><d:current-user-principal><d:href>/123/principal/</d:href>"
						+ "</d:current-user-principal></d:prop></d:propstat></d:response></d:multistatus>";
			} else if (path.equals("/123/principal/")) {
				reply = NS + "<d:response><d:href>/123/principal/</d:href><d:propstat><d:prop><card:addressbook-home-set>"
						+ "<d:href>/123/carddavhome/</d:href></card:addressbook-home-set></d:prop></d:propstat></d:response></d:multistatus>";
			} else if (path.equals("/123/carddavhome/")) {
				reply = NS + "<d:response><d:href>/123/carddavhome/</d:href><d:propstat><d:prop><d:resourcetype><d:collection/>"
						+ "</d:resourcetype></d:prop></d:propstat></d:response><d:response><d:href>/123/carddavhome/card/</d:href>"
						+ "<d:propstat><d:prop><d:resourcetype><card:addressbook/><d:collection/></d:resourcetype></d:prop></d:propstat>"
						+ "</d:response></d:multistatus>";
			} else if (new String(body.toByteArray(), StandardCharsets.UTF_8).contains("addressbook-multiget")) {
				reply = NS + "<d:response><d:href>/123/carddavhome/card/kim.vcf</d:href><d:propstat><d:prop><card:address-data>" + KIM.replace("\r", "&#13;")
						+ "</card:address-data></d:prop></d:propstat></d:response></d:multistatus>";
			} else {
				reply = NS + "<d:response><d:href>/123/carddavhome/card/kim.vcf</d:href></d:response>"
						+ "<d:response><d:href>/123/carddavhome/card/lee.vcf</d:href></d:response></d:multistatus>";
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		base = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void run(CardDavRequest request) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		assertTrue(request.handleResponse(client.execute(request)));
		assertEquals(207, request.getStatus());
	}

	@Test
	public void addressBookIsFoundAndItsCardsRead() throws Exception {
		UserPrincipalRequest principal = new UserPrincipalRequest(base);
		run(principal);
		assertEquals("/123/principal/", principal.getUserPrincipal());

		AddressBookHomeSetRequest home = new AddressBookHomeSetRequest(base.resolve(principal.getUserPrincipal()));
		run(home);
		AddressBookLocator locator = new AddressBookLocator(base.resolve(home.getAddressBookHomeSet()));
		run(locator);
		assertEquals("/123/carddavhome/card/", locator.getAddressBookUrl());

		ContactUrlsRequest urls = new ContactUrlsRequest(base.resolve(locator.getAddressBookUrl()));
		run(urls);
		assertEquals(Arrays.asList("/123/carddavhome/card/kim.vcf", "/123/carddavhome/card/lee.vcf"), urls.getContactUrlList());

		ContactCardsRequest cards = new ContactCardsRequest(base.resolve(locator.getAddressBookUrl()), urls.getContactUrlList().subList(0, 1));
		run(cards);
		VCard kim = cards.getContactCardList().get(0);
		assertEquals("Minji Kim", kim.getFormattedName().getValue());
		assertEquals("010-1234-5678", kim.getPhoneNumberList().get(0).getPhoneNumber());
		assertEquals("minji@mail.example", kim.getEmailList().get(0).getValue());

		assertEquals(Arrays.asList("PROPFIND / depth=null", "PROPFIND /123/principal/ depth=null", "PROPFIND /123/carddavhome/ depth=1",
				"REPORT /123/carddavhome/card/ depth=1", "REPORT /123/carddavhome/card/ depth=1"), seen);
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
