/*
 * Shared setup and user-action helpers for the profile screen tests. activatedUser must run first
 * in every test: it resets the app's singletons, installs the T account and account preferences,
 * and returns the fake contacts provider that query and addContact then use. The other helpers
 * stand in for what a user does (click, confirmDialog, chooseFromList) or sees (shownText,
 * lastToast), and each one ends with settle so posted work has run before the test checks
 * anything. myProfile, callLog and addContact seed the data the screens read.
 */
package com.skt.prod.phonebook.activity.profile;


import android.accounts.Account;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CacheClearer;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The state a signed-up phone is in when the profile screens open: mandatory permissions granted,
 * the T account on the device, the app database created, an auth id stored (no user id, so no
 * server sync starts), and a contacts provider to read and write.
 */
public final class ProfileTestEnv {

	/**
	 * Only static helpers; no instances.
	 */
	private ProfileTestEnv() {
	}

	/**
	 * Order matters: the executor is swapped before any task starts, and the caches are cleared
	 * last so that nothing filled before the reset survives.
	 */
	public static FakeContactsProvider activatedUser() {
		// Background tasks run at once on the test thread; their results wait on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Offline, permissions granted, the app's singletons emptied, a device contacts provider.
		FakeContactsProvider contacts = TestEnv.reset();
		TestEnv.createTAccount();
		// An activated phone holds its auth id and password; without the password the app resets
		// the account when it comes back to the front.
		AccountPreferences.getInstance().setAccountInfo(null, 7L, "pw", null, null, null, null, null, null);
		// Marking the OEM sync as done means the screens skip that first sync.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		// The app's own reset of its in-memory caches, which also outlive a test.
		CacheClearer.getInstance().clearCache();
		return contacts;
	}

	/** A query on the device contacts' tables (raw_contacts, data, groups). */
	public static Cursor query(String sql, String... args) {
		// The cast expects TestEnv.reset to have registered a FakeContactsProvider for the
		// contacts authority; any other provider there throws ClassCastException.
		FakeContactsProvider contacts = (FakeContactsProvider) ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI);
		// Raw SQL reads the provider's own tables, bypassing its uris, so tests see exactly what
		// was stored.
		return contacts.getDatabase().rawQuery(sql, args);
	}

	/** My profile with a name and number, as the profile editor stores it. */
	public static void myProfile(String name, String phone) {
		// Only the fifth account value is set, to 500; the profile connection tests use this same
		// id as the user's own.
		AccountPreferences.getInstance().setAccountInfo(null, null, null, null, 500L, null, null, null, null);
		ContactDataSet2 set = new ContactDataSet2();
		ContactProfile profile = new ContactProfile();
		profile.setName(name);
		profile.setPhone(phone);
		// The name and number go in twice: on the profile summary and as detail rows, and
		// modifyMyProfile receives both in the one data set.
		set.setProfile(profile);
		com.skt.prod.phonebook.database.data.StructuredName nameRow = new com.skt.prod.phonebook.database.data.StructuredName();
		nameRow.setName(name);
		nameRow.setEditType(1);
		set.addDetailData(nameRow);
		PhoneNumber phoneRow = new PhoneNumber();
		phoneRow.setPhoneNumber(phone);
		phoneRow.setType(2);
		phoneRow.setEditType(1);
		set.addDetailData(phoneRow);
		ProfileDao.modifyMyProfile(set);
	}

	/** Runs what the main looper holds, including what those runs post. */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * A user's tap. The clock moves on first: the app's SingleClickListener drops a tap that comes
	 * within 500 ms of the last one (or of boot).
	 */
	public static void click(View view) {
		// One second per tap is more than the 500 ms the listener needs, so taps in a row are
		// never dropped.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		view.performClick();
		settle();
	}

	/** Taps the positive button of the app's common dialog that is shown last. */
	public static void confirmDialog() {
		// This throws a NullPointerException if no dialog has been shown or the last one has no
		// llBtnPositive.
		click(ShadowDialog.getLatestDialog().findViewById(com.skt.prod.phonebook.R.id.llBtnPositive));
	}

	/** Taps the row of a shown list dialog (menu, picker) whose text contains the label. */
	public static void chooseFromList(Dialog dialog, String label) {
		// Every row view is made fresh from the adapter and only its text is matched, so the
		// dialog's row layout does not matter.
		ListView list = ShownViews.findList(dialog.getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shownText(row).contains(label)) {
				// The clock also moves before a list choice, just as for a tap.
				ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
				// The adapter's own item id is passed, for listeners that read the id rather than
				// the position.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				settle();
				return;
			}
		}
		// A missing label fails the test at once instead of leaving a later check to fail for an
		// unclear reason.
		throw new AssertionError("no row \"" + label + "\" in the list");
	}

	/** The text of the last toast; the app's toasts carry their own view. */
	public static String lastToast() {
		// The main looper is run first, so a toast that the app posted rather than showed at once
		// is counted.
		settle();
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// With a custom view its texts are joined; otherwise the plain toast text is used. The
		// result is null if no toast was shown.
		return toast.getView() != null ? shownText(toast.getView()) : ShadowToast.getTextOfLatestToast();
	}

	/** Every visible text under the view, for "what the user sees" checks. */
	public static String shownText(View view) {
		// Texts are joined with line breaks so the digit-only checks in the tests cannot join the
		// digits of two texts.
		return String.join("\n", ShownViews.shownTexts(view));
	}

	/** The device call log, for the history jobs. */
	public static FakeCallLogProvider callLog() {
		// Each call registers a fresh, empty provider under the call log authority, so it should
		// run once per test, before adding calls.
		return Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
	}

	/** Adds a raw contact of the T account with a name and a mobile number; returns its id. */
	public static long addContact(String name, String mobile) {
		// Inserts go through the content resolver, so the fake provider assigns the raw contact id
		// that is returned.
		Application app = RuntimeEnvironment.getApplication();
		Account account = TAccountHelper.getTAccount();
		ContentValues raw = new ContentValues();
		raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
		raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
		Uri rawUri = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
		long rawContactId = ContentUris.parseId(rawUri);
		addData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, name, null);
		if (mobile != null) {
			// The phone type is sent as a string in data2; a null mobile leaves the contact with a
			// name only.
			addData(rawContactId, Phone.CONTENT_ITEM_TYPE, mobile, String.valueOf(Phone.TYPE_MOBILE));
		}
		// As the app's refresh after a contacts change does.
		ContactCache.getInstance().reloadContactList();
		return rawContactId;
	}

	/**
	 * Inserts one data row on the raw contact, with its mime type and first two data columns;
	 * data2 may be null.
	 */
	public static void addData(long rawContactId, String mimeType, String data1, String data2) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		v.put(ContactsContract.Data.MIMETYPE, mimeType);
		v.put(ContactsContract.Data.DATA1, data1);
		v.put(ContactsContract.Data.DATA2, data2);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}
}
