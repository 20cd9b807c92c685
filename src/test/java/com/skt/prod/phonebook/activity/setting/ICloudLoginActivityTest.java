/*
 * Runs one CardDAV server process for the whole class, seeds its address book once over HTTP, and
 * removes the process and its files after the last test. Before each test the copy/move screen
 * opens with only the T account writable and no account holding contacts, so iCloud is the sole
 * source, and picking it opens ICloudLoginActivity. The tests check when sign-in is allowed and
 * that a good sign-in returns the card count to the copy screen. They check that the copy writes
 * the cards, a phone and the group into the T account, and that a wrong password keeps the login
 * screen open for another try.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.ListView;

import com.skt.prod.comm.lib.database.calllog.RawGroupStore;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.stream.Stream;

/**
 * The iCloud sign-in and import against a real CardDAV server: Debian's radicale on this machine,
 * with one user (hong, password "secret") whose address book holds the cards of
 * carddav/addressbook.vcf (three contacts and a group). phonebook.icloud points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class ICloudLoginActivityTest {

	/**
	 * These are static so that startRadicale and stopRadicale share them; the temporary folder
	 * holds the users file and the stored collections.
	 */
	private static Path storage;
	private static Process radicale;

	@BeforeClass
	public static void startRadicale() throws Exception {
		storage = Files.createTempDirectory("radicale");
		// Each line of the users file is user:password, stored as plain text to match the plain
		// encryption option below.
		Path users = Files.write(storage.resolve("users"), "hong:secret\n".getBytes(StandardCharsets.UTF_8));
		int port;
		// Binding port 0 lets the system pick a free port. The socket is closed at once so the
		// server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The server listens on the loopback address at that port, checks logins against the users
		// file and keeps collections in the temporary folder. inheritIO sends its output to the
		// test's own.
		radicale = new ProcessBuilder("radicale", "-C", "", "-H", "127.0.0.1:" + port, "--auth-type", "htpasswd",
				"--auth-htpasswd-filename", users.toString(), "--auth-htpasswd-encryption", "plain",
				"--storage-filesystem-folder", storage.resolve("collections").toString()).inheritIO().start();
		// Tries to connect every 100 ms until the server accepts. It gives up after 101 tries,
		// about ten seconds, by rethrowing the last failure.
		for (int tries = 0; ; tries++) {
			try (Socket up = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (tries == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		// The property is set before any test runs, so every login screen talks to this server.
		System.setProperty("phonebook.icloud", "http://127.0.0.1:" + port + "/");

		// A vCard file PUT on a new collection makes it an address book holding those cards.
		HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/hong/contacts/").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		// Basic auth uses the same user and password as the users file.
		put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("hong:secret".getBytes(StandardCharsets.UTF_8)));
		put.setRequestProperty("Content-Type", "text/vcard");
		try (InputStream cards = ICloudLoginActivityTest.class.getResourceAsStream("/carddav/addressbook.vcf");
				OutputStream body = put.getOutputStream()) {
			// Copies the vCard resource into the request body.
			cards.transferTo(body);
		}
		// 201 Created confirms that the address book was made; any other code fails the whole
		// class here.
		assertEquals(201, put.getResponseCode());
	}

	@AfterClass
	public static void stopRadicale() throws Exception {
		// destroy() is followed by waitFor() so that the process has exited before its files are
		// removed.
		radicale.destroy();
		radicale.waitFor();
		try (Stream<Path> files = Files.walk(storage)) {
			// Reverse path order puts children before their parents, so each directory is empty by
			// the time it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	private CopyMoveAccountActivity copyMove;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// The T account's contact sync adapter: it can be written to.
		ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
				new SyncAdapterType(ContactsContract.AUTHORITY, SearchAreaFixture.T_ACCOUNT.type, true, true)});
		// The static transfer task is cleared, since the import test waits for it to become null.
		CopyMoveAccountActivity.transferTask = null;
		// The app's start has loaded the (empty) contact list.
		ContactCache.getInstance().reloadContactList();

		// Settings -> copy or move contacts; the sources are iCloud alone (no account has contacts).
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		// The screen is launched from a plain host activity, and RegistTestSupport.open builds the
		// copy/move screen from that launch.
		CopyMoveAccountActivity.invokeActivity(settings, null);
		copyMove = RegistTestSupport.open(settings, CopyMoveAccountActivity.class);
		waitFor("account lists", () -> copyMove.loadTask == null && copyMove.fromItems != null);
	}

	/** Taps the first row of the shown account picker. */
	private static void pickFirst() {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvAccountList);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	/** Picks iCloud as the source: the login screen opens. */
	private ICloudLoginActivity openLogin() {
		tap(copyMove.fromLayout);
		// Row 0 is iCloud, the only source here.
		pickFirst();
		return RegistTestSupport.open(copyMove, ICloudLoginActivity.class);
	}

	private static void signIn(ICloudLoginActivity login, String id, String password) {
		login.idInput.setText(id);
		login.passwordInput.setText(password);
		tap(login.findViewById(R.id.login_btn));
	}

	@Test
	public void loginNeedsAnIdAndAPassword() {
		ICloudLoginActivity login = openLogin();
		// The button needs both fields: an id alone, or a password made only of spaces, keeps it
		// off.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.idInput.setText("hong");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.passwordInput.setText("   ");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		login.passwordInput.setText("secret");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
	}

	@Test
	public void signInThenImportWritesTheCardsIntoTheChosenAccount() {
		ICloudLoginActivity login = openLogin();
		signIn(login, "hong", "secret");
		waitFor("sign-in", login::isFinishing);
		// Hands the finished login screen's result back to the copy screen, whose source then
		// becomes the iCloud entry.
		RegistTestSupport.returnResult(login, copyMove);
		// The group card is no contact: three to import.
		assertTrue(copyMove.fromItem.isIcloudItem());
		assertEquals(3, copyMove.fromItem.getCount());

		tap(copyMove.toLayout);
		pickFirst();
		assertTrue(copyMove.copyButton.isEnabled());
		// Only copy is offered: move stays off for an iCloud source.
		assertFalse(copyMove.moveButton.isEnabled());
		tap(copyMove.copyButton);
		SearchAreaFixture.clickInDialog(copyMove.getString(R.string.confirm));
		waitFor("import", () -> CopyMoveAccountActivity.transferTask == null);

		assertEquals(copyMove.getResources().getQuantityString(R.plurals.setting_change_repository_contacts_complete_copy, 3, 3),
				SearchAreaFixture.latestToast());
		// Each card is a contact of the T account; the group card is its group, with its member.
		HashMap<String, Long> imported = new HashMap<String, Long>();
		// Indexes the T account's contacts by the value of their structured-name row.
		for (long id : DeviceContacts.ids(SearchAreaFixture.T_ACCOUNT)) {
			imported.put(DeviceContacts.value(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE), id);
		}
		assertEquals(new HashSet<String>(Arrays.asList("LeeJiwon", "ParkSora", "ChoiMinho")), imported.keySet());
		assertEquals("010-5555-2222", DeviceContacts.value(imported.get("ParkSora"), CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		// The group card becomes a T-account group titled Family. Its member's group-membership
		// row holds that group's id as text.
		assertEquals(String.valueOf(new RawGroupStore(SearchAreaFixture.T_ACCOUNT).getRawGroupByTitle("Family").getId()),
				DeviceContacts.value(imported.get("LeeJiwon"), CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE));
	}

	@Test
	public void aWrongPasswordShowsTheSignInError() {
		ICloudLoginActivity login = openLogin();
		signIn(login, "hong", "wrong");
		// loginTask returns to null once the attempt ends. A wrong password gets the auth-error
		// toast, and the screen stays open.
		waitFor("sign-in", () -> login.loginTask == null);
		assertEquals(login.getString(R.string.setting_icloud_popup_auth_error), SearchAreaFixture.latestToast());
		assertFalse(login.isFinishing());

		// The screen stays for another try, which goes through.
		login.passwordInput.setText("secret");
		tap(login.findViewById(R.id.login_btn));
		waitFor("second sign-in", login::isFinishing);
		// A successful sign-in finishes the screen with result code 21.
		assertEquals(21, shadowOf(login).getResultCode());
	}
}
