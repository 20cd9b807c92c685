/*
 * Queries, updates and opens files through the content resolver at the phonebook provider's URIs,
 * as the dialer would, and checks each answer against state set up through TestEnv,
 * DeviceContacts, ContactCache and AccountPreferences. Most tests first create the T account and
 * reload the ContactCache, because contact and group lookups here are checked after a reload. The
 * status URI returns readiness codes. The other URIs cover contact lists and details, groups, memo
 * and favorite updates, account info, icon and profile photo files, the setup call, and an older
 * authority that answers only some dialer versions.
 */
package com.skt.prod.phonebook.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** The dialer's view of the phonebook through the three provider authorities. */
@RunWith(RobolectricTestRunner.class)
public class PhonebookProviderTest {
	/**
	 * Every URI below is this base plus a path; a key value follows a slash, as in
	 * contacts.where.phone_number/ followed by the number.
	 */
	static final String BASE = "content://com.skt.provider.phonebook/";
	ContentResolver resolver;
	Account t;

	@Before
	public void setUp() {
		TestEnv.reset();
		resolver = TestEnv.app().getContentResolver();
		t = TAccountHelper.getTAccount();
	}

	/**
	 * Reads the CODE column of the single status row; an empty cursor fails the test at
	 * moveToFirst.
	 */
	private String status() {
		Cursor c = resolver.query(Uri.parse(BASE + "status"), null, null, null, null);
		assertTrue(c.moveToFirst());
		return c.getString(c.getColumnIndex("CODE"));
	}

	/**
	 * Collects one column from every row for a URI, in cursor order; getColumnIndexOrThrow makes a
	 * missing column fail the test.
	 */
	private List<String> column(Uri uri, String column) {
		Cursor c = resolver.query(uri, null, null, null, null);
		ArrayList<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(column)));
		}
		c.close();
		return values;
	}

	@Test
	public void statusTellsTheDialerWhyThePhonebookIsNotReady() {
		assertEquals("-3", status()); // no T account on the device
		TestEnv.createTAccount();
		// The account helper's cache is cleared so the newly created account is seen.
		TAccountHelper.getInstance().clearCache();
		assertEquals("-1", status()); // not signed up
		TestEnv.signUp();
		assertEquals("1", status());

		shadowOf(TestEnv.app()).denyPermissions(android.Manifest.permission.READ_CONTACTS);
		// The code changes to -5 after sign-up once READ_CONTACTS is denied, so the permission is
		// checked again on this later query.
		assertEquals("-5", status());
	}

	@Test
	public void contactsCursorsListTheCachedContactsByAllKeys() {
		TestEnv.createTAccount();
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		DeviceContacts.add(t, "Lee", "010-9999-0000");
		ContactCache.getInstance().reloadContactList();

		assertEquals(java.util.Arrays.asList("Kim", "Lee"), column(Uri.parse(BASE + "contacts"), "display_name"));
		// A dashed number in the path matches the contact stored with that number.
		assertEquals(java.util.Arrays.asList("Kim"), column(Uri.parse(BASE + "contacts.where.phone_number/010-1234-5678"), "display_name"));
		// The primary number column holds the number as digits only.
		assertEquals(java.util.Arrays.asList("01012345678"),
				column(Uri.parse(BASE + "contacts.where.contact_id/" + kim), "raw_contact_primary_phonenumber"));
		// An unknown number gives an empty cursor, not null.
		assertTrue(column(Uri.parse(BASE + "contacts.where.phone_number/010-5555-5555"), "display_name").isEmpty());
	}

	@Test
	public void groupsCursorsListTheUsersGroups() {
		TestEnv.createTAccount();
		ContactCache.getInstance().reloadContactList();
		long groupId = ContactCache.getInstance().insertCustomGroup("Family", 0, true, null);
		// The group is added through the cache, and a positive id shows it was created.
		assertTrue(groupId > 0);

		assertTrue(column(Uri.parse(BASE + "groups"), "title").contains("Family"));
		// The ver1 path lists the same group as the plain groups path.
		assertTrue(column(Uri.parse(BASE + "groups.ver1"), "title").contains("Family"));
	}

	@Test
	public void contactDetailListsEachDataRowByKind() {
		TestEnv.createTAccount();
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		ContactCache.getInstance().reloadContactList();

		Cursor c = resolver.query(Uri.parse(BASE + "contact.detail.where.contact_id/" + kim), null, null, null, null);
		List<String> kinds = new ArrayList<String>();
		String phone = null;
		while (c.moveToNext()) {
			String kind = c.getString(c.getColumnIndex("mime_type"));
			kinds.add(kind);
			if (kind.equals("phone")) {
				phone = c.getString(c.getColumnIndex("data1"));
			}
		}
		// One row per data kind in the order name, photo, phone, even though the contact was given
		// only a name and a number.
		assertEquals(java.util.Arrays.asList("name", "photo", "phone"), kinds);
		// The phone row keeps the dashed form, unlike the digit-only primary number in the
		// contacts cursor.
		assertEquals("010-1234-5678", phone);
	}

	@Test
	public void dialerUpdatesMemoAndFavorite() {
		TestEnv.createTAccount();
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		ContactCache.getInstance().reloadContactList();

		ContentValues memo = new ContentValues();
		memo.put("note", "call after 6");
		// The contact id goes in the path and the note in the values; one row must be updated.
		assertEquals(1, resolver.update(Uri.parse(BASE + "update.contact.memo/" + kim), memo, null, null));
		assertEquals("call after 6", DeviceContacts.value(kim, CommonDataKinds.Note.CONTENT_ITEM_TYPE));

		ContentValues favorite = new ContentValues();
		favorite.put("contactId", kim);
		favorite.put("isFavorite", true);
		// Here the contact id goes in the values instead of the path, and the raw contact's
		// starred column must become 1.
		assertEquals(1, resolver.update(Uri.parse(BASE + "set.favorite"), favorite, null, null));
		assertEquals("1", DeviceContacts.raw(kim, "starred"));
	}

	@Test
	public void accountCursorsReportTheCurrentAndExchangeAccounts() {
		TestEnv.createTAccount();
		// Exchange server settings are stored in preferences, and the provider must report them
		// back.
		AccountPreferences.getInstance().setExchangeServerPreference("mail.example", "corp", "kim", "secret", true, false, "14.1", "dev1", "pk");

		Cursor c = resolver.query(Uri.parse(BASE + "exchange.account.info"), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("mail.example", c.getString(c.getColumnIndex("SERVER")));
		assertEquals("kim", c.getString(c.getColumnIndex("USERNAME")));
		// The SSL flag stored as true comes back as the text 1.
		assertEquals("1", c.getString(c.getColumnIndex("USE_SSL")));

		// current.account returns one row whose TYPE is the T account type.
		assertEquals(java.util.Arrays.asList(TAccountHelper.T_ACCOUNT_TYPE), column(Uri.parse(BASE + "current.account"), "TYPE"));
	}

	@Test
	public void iconFileIsServedForAnIconType() throws Exception {
		TestEnv.createTAccount();
		// An icon type in the path opens a readable file, and reading one byte shows it is not
		// empty.
		ParcelFileDescriptor fd = resolver.openFileDescriptor(Uri.parse(BASE + "icon.where.icon_type/1"), "r");
		assertNotNull(fd);
		FileInputStream in = new FileInputStream(fd.getFileDescriptor());
		assertTrue(in.read() >= 0);
		in.close();
	}

	@Test
	public void setupQueryStartsTheSetupApiOnce() {
		TestEnv.createTAccount();
		// The field is static, so it is cleared to make this query create a new setup model
		// instead of reusing one from another test.
		PhonebookContentProvider.sSetupModel = null;
		assertEquals(java.util.Arrays.asList("1"), column(Uri.parse(BASE + "do.setup.type"), "CODE"));
		// The query answers code 1 and leaves the model marked as running setup.
		assertTrue(PhonebookContentProvider.sSetupModel.isDoingApiSetup());

		// Without network the Setup API fails and frees the flag for the next query.
		TestEnv.await(() -> !PhonebookContentProvider.sSetupModel.isDoingApiSetup());
	}

	@Test
	public void oldProviderAnswersOnlyOldDialers() {
		TestEnv.createTAccount();
		Uri status = Uri.parse("content://com.skt.provider.PhonebookProvider/status");
		// With no dialer package installed, the old authority returns null.
		assertNull(resolver.query(status, null, null, null, null)); // no dialer

		PackageInfo dialer = new PackageInfo();
		dialer.packageName = "com.skt.prod.dialer";
		dialer.versionCode = 139;
		shadowOf(TestEnv.app().getPackageManager()).installPackage(dialer);
		assertNotNull(resolver.query(status, null, null, null, null));

		dialer.versionCode = 140;
		shadowOf(TestEnv.app().getPackageManager()).installPackage(dialer);
		// Version 139 gets an answer and 140 does not, so the cut-off falls between them.
		assertNull(resolver.query(status, null, null, null, null));
	}

	@Test
	public void storedProfilePhotoIsServedAndAMissingOneIsNot() throws Exception {
		TestEnv.createTAccount();
		// Builds the path of a kept full profile photo for photo key 555 and writes three bytes
		// there, so reading 9 back proves this file was served.
		String path = com.skt.prod.phonebook.image.PhotoLoader2.getProfilePhotoFilePath(com.skt.prod.phonebook.image.PhotoLoader2.getCacheKey(
				com.skt.prod.phonebook.image.PhotoSource.PROFILE, 555, com.skt.prod.comm.lib.database.model.PhotoType.FULL));
		new java.io.File(path).getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(path);
		out.write(new byte[] { 9, 8, 7 });
		out.close();

		ParcelFileDescriptor fd = resolver.openFileDescriptor(Uri.parse(BASE + "profile.photo?profile_id=600&photo_key=555&isThumb=false&download=false"), "r");
		FileInputStream in = new FileInputStream(fd.getFileDescriptor());
		assertEquals(9, in.read());
		in.close();
		// Photo key 556 has no file, and with download=false the provider returns null.
		assertNull(resolver.openFileDescriptor(Uri.parse(BASE + "profile.photo?profile_id=600&photo_key=556&isThumb=false&download=false"), "r"));
	}
}
