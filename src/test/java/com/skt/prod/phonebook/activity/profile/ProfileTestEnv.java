package com.skt.prod.phonebook.activity.profile;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The state a signed-up phone is in when the profile screens open: mandatory permissions granted,
 * the T account on the device, the app database created, an auth id stored (no user id, so no
 * server sync starts), and a contacts provider to read and write.
 */
public final class ProfileTestEnv {

	private ProfileTestEnv() {
	}

	public static FakeContactsProvider activatedUser() {
		// Background tasks run at once on the test thread; their results wait on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		for (PermissionType type : PermissionUtils.MANDATORY_PERMISSIONS) {
			shadowOf(app).grantPermissions(type.getPermissions());
		}
		shadowOf(AccountManager.get(app)).addAccount(TAccountHelper.getTAccount());
		freshDatabase(app);
		AccountPreferences.getInstance().setAccountInfo(null, 7L, null, null, null, null, null, null, null);
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		return Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Robolectric keeps static state from test to test, so the app's database helper would still
	 * hold the previous test's (deleted) file: it is replaced by one on this test's context.
	 */
	private static void freshDatabase(Application app) {
		try {
			PhonebookDatabaseHelper.getInstance().close();
			Class<?> holder = Class.forName(PhonebookDatabaseHelper.class.getName() + "$DatabaseHolder");
			Constructor<PhonebookDatabaseHelper> make = PhonebookDatabaseHelper.class.getDeclaredConstructor(Context.class, String.class);
			make.setAccessible(true);
			Field database = holder.getDeclaredField("database");
			database.setAccessible(true);
			database.set(null, make.newInstance(app, PhonebookDatabaseHelper.DATABASE_NAME));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		PhonebookDatabaseHelper.getInstance().getDatabase(true);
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
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		view.performClick();
		settle();
	}

	/** Taps the positive button of the app's common dialog that is shown last. */
	public static void confirmDialog() {
		click(ShadowDialog.getLatestDialog().findViewById(com.skt.prod.phonebook.R.id.llBtnPositive));
	}

	/** Taps the row of a shown list dialog (menu, picker) whose text contains the label. */
	public static void chooseFromList(Dialog dialog, String label) {
		ListView list = findList(dialog.getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shownText(row).contains(label)) {
				ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no row \"" + label + "\" in the list");
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every visible text under the view, for "what the user sees" checks. */
	public static String shownText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The device call log, for the history jobs. */
	public static FakeCallLogProvider callLog() {
		return Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
	}

	/** Adds a raw contact of the T account with a name and a mobile number; returns its id. */
	public static long addContact(String name, String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		Account account = TAccountHelper.getTAccount();
		ContentValues raw = new ContentValues();
		raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
		raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
		Uri rawUri = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
		long rawContactId = ContentUris.parseId(rawUri);
		addData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, name, null);
		if (mobile != null) {
			addData(rawContactId, Phone.CONTENT_ITEM_TYPE, mobile, String.valueOf(Phone.TYPE_MOBILE));
		}
		return rawContactId;
	}

	public static void addData(long rawContactId, String mimeType, String data1, String data2) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		v.put(ContactsContract.Data.MIMETYPE, mimeType);
		v.put(ContactsContract.Data.DATA1, data1);
		v.put(ContactsContract.Data.DATA2, data2);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}
}
