package com.skt.prod.phonebook.sync.server.carddav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerContactSync;
import com.skt.prod.phonebook.sync.server.icloud.ContactsClient;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The iCloud import's photo fetch (a card's PHOTO address, on a host of its own), its sign-in
 * guard, and the discovery and chunked read against a server answering here. The CardDAV steps
 * themselves run against radicale in ICloudLoginActivityTest.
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
	 * Serves a CardDAV account under /dav/ that lists the collection type before the addressbook
	 * type, the usual order. Other requests (the address book's reports) go to cards, which
	 * returns the responses of the reply, or null to drop the connection.
	 */
	private void serveAccount(java.util.function.Function<String, String> cards) {
		server.createContext("/dav/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String responses;
			if (body.contains("current-user-principal")) {
				responses = "<D:response><D:href>/dav/</D:href><D:propstat><D:prop><D:current-user-principal><D:href>/dav/hong/</D:href>"
						+ "</D:current-user-principal></D:prop></D:propstat></D:response>";
			} else if (body.contains("addressbook-home-set")) {
				responses = "<D:response><D:href>/dav/hong/</D:href><D:propstat><D:prop><C:addressbook-home-set><D:href>/dav/hong/home/</D:href>"
						+ "</C:addressbook-home-set></D:prop></D:propstat></D:response>";
			} else if (body.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind")) {
				responses = "<D:response><D:href>/dav/hong/home/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/></D:resourcetype>"
						+ "</D:prop></D:propstat></D:response>"
						+ "<D:response><D:href>/dav/hong/home/card/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/><C:addressbook/>"
						+ "</D:resourcetype></D:prop></D:propstat></D:response>";
			} else {
				responses = cards.apply(body);
			}
			if (responses == null) {
				exchange.close();
				return;
			}
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">"
					+ responses + "</D:multistatus>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
			exchange.sendResponseHeaders(207, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		icloud = System.getProperty("phonebook.icloud");
		System.setProperty("phonebook.icloud", base.resolve("/dav/").toString());
	}

	String icloud;

	@After
	public void restoreICloudAddress() {
		if (icloud == null) {
			System.clearProperty("phonebook.icloud");
		} else {
			System.setProperty("phonebook.icloud", icloud);
		}
	}

	@Test
	public void addressBookListedAfterTheCollectionTypeIsFound() throws Exception {
		serveAccount(body -> "<D:response><D:href>/dav/hong/home/card/1.vcf</D:href></D:response>");
		ContactsClient client = new ContactsClient();
		client.setCredentials("hong", "secret");
		assertEquals(Arrays.asList("/dav/hong/home/card/1.vcf"), client.getContactUrlList());
	}

	/**
	 * 25 cards are read in chunks of 10, 10 and 5; the third chunk's request fails on the network.
	 * The cards of the first two chunks are written, and the count says so.
	 */
	@Test
	public void aChunkThatCannotBeFetchedKeepsTheCardsReadBefore() throws Exception {
		TestEnv.createTAccount();
		TestEnv.signUp();
		Account t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList(); // loaded at app start
		serveCards(3);
		ServerContactSync sync = new ServerContactSync();
		assertTrue(sync.checkAuthentication("hong", "secret"));
		assertEquals(25, sync.getContactCount());

		assertEquals(20, sync.startSync(t, (progress, total) -> { }));
		assertEquals(20, DeviceContacts.ids(t).size());
	}

	/** 25 cards whose multiget number failingMultiget (counted from 1) fails on the network. */
	private void serveCards(int failingMultiget) {
		int[] multigets = { 0 };
		serveAccount(body -> {
			StringBuilder responses = new StringBuilder();
			if (body.contains("addressbook-multiget")) {
				if (++multigets[0] == failingMultiget) {
					return null;
				}
				for (String href : body.split("<D:href>")) {
					if (href.startsWith("/dav/")) {
						String n = href.substring("/dav/hong/home/card/".length(), href.indexOf(".vcf"));
						responses.append("<D:response><D:href>/dav/hong/home/card/").append(n).append(".vcf</D:href><D:propstat><D:prop><C:address-data>")
								.append("BEGIN:VCARD\r\nVERSION:3.0\r\nUID:c").append(n).append("\r\nFN:Card").append(n).append("\r\nN:Card").append(n)
								.append(";;;;\r\nTEL;TYPE=CELL:010-5555-").append(1000 + Integer.parseInt(n)).append("\r\nEND:VCARD\r\n")
								.append("</C:address-data></D:prop></D:propstat></D:response>");
					}
				}
			} else if (!body.contains("text-match")) { // the card list; the group query finds none
				for (int n = 1; n <= 25; n++) {
					responses.append("<D:response><D:href>/dav/hong/home/card/").append(n).append(".vcf</D:href></D:response>");
				}
			}
			return responses.toString();
		});
	}

	/** The device's contacts, which refuse every batch after the first ten (a constraint failure, say). */
	public static final class ContactsRefusingAfterTen extends FakeContactsProvider {
		int batches;

		@Override
		public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
			if (++batches > 10) {
				throw new OperationApplicationException("refused");
			}
			return super.applyBatch(operations);
		}
	}

	/**
	 * The first chunk's cards are written one batch each; the batch holding the other 15 is
	 * refused. The count says only the 10 written.
	 */
	@Test
	public void aBatchThatCannotBeWrittenIsNotCounted() throws Exception {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(ContactsRefusingAfterTen.class).create(info);
		TestEnv.createTAccount();
		TestEnv.signUp();
		Account t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList(); // loaded at app start
		serveCards(0);
		ServerContactSync sync = new ServerContactSync();
		assertTrue(sync.checkAuthentication("hong", "secret"));

		assertEquals(10, sync.startSync(t, (progress, total) -> { }));
		assertEquals(10, DeviceContacts.ids(t).size());
	}

	@Test
	public void importWithoutSignInIsRefused() throws Exception {
		ServerContactSync sync = ServerContactSync.getInstance();
		assertFalse(sync.checkAuthentication("", "secret"));
		assertEquals(401, sync.startSync(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), (progress, total) -> { }));
	}
}
