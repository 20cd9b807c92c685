/*
 * Puts the Robolectric app into a known phone state for UI tests and gives helpers to drive its
 * screens. fresh() saves the active network and wipes preferences, tables, permissions and the
 * phone line; signIn() calls fresh() and then adds permissions, account info, the T account and a
 * finished OEM sync. Every activity started by launch() is recorded in a static list, so cleanUp()
 * can tear it down and put back the network fresh() saved; fresh() must therefore run before
 * cleanUp() in each test. Contacts written by saveContacts() reach screens only through
 * loadContacts(), and rowOf() and clickRow() find and tap the rows that result, pumping the main
 * looper as they go.
 */
package com.skt.prod.phonebook.activity;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * State of a phone where the app is set up: mandatory permissions granted, an activated account
 * on the T contacts account, the first OEM sync done, and no network (no request leaves the test
 * until it asks for the backend stand-in, TestEnv.backend()). Contacts are put where a finished sync leaves them: the app's cached-contacts table.
 * <p>
 * The app's singletons (preferences, system services, caches) outlive a test, so every test
 * class using this calls {@link #fresh()} before and {@link #cleanUp()} after each test.
 */
public final class SignedInFixture {
	/**
	 * Set by fresh() and restored by cleanUp(); it is static, so a cleanUp() with no fresh()
	 * before it restores whatever the last fresh() saved, or null.
	 */
	private static NetworkInfo savedNetwork;
	/**
	 * Shared across tests through the static field, which is why cleanUp() clears it after closing
	 * every controller in it.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private SignedInFixture() {
	}

	/**
	 * A first run: no stored preferences or local data, no mandatory permission, no phone line,
	 * no network. Returns the device contacts provider serving this test.
	 */
	public static FakeContactsProvider fresh() {
		ConnectivityManager connectivity = SystemServices.getInstance().getConnectivityManager();
		// Captured before the reset below, so cleanUp() can put back the network seen at the start
		// of the test.
		savedNetwork = connectivity.getActiveNetworkInfo();
		FakeContactsProvider provider = TestEnv.reset();
		// TestEnv empties every table; a new database starts with its basic groups.
		PhonebookDatabaseHelper.getInstance().resetGroupTables();
		// Every permission of every mandatory type is denied, so screens see a first run until
		// signIn() or a test grants them.
		for (PermissionType type : PermissionUtils.MANDATORY_PERMISSIONS) {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(type.getPermissions());
		}
		AccountPreferences.getInstance().fullResetPreferences();
		setPhoneLine(null, null);
		return provider;
	}

	/**
	 * Starts the activity as the system does (create, start, resume, shown). Activities started
	 * here are closed in {@link #cleanUp()}, so the app goes to the background between tests.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		// setup() drives the lifecycle up to resume and visible() shows the window, so views can
		// be found and clicked right away.
		return controller.setup().visible().get();
	}

	/**
	 * Undoes what fresh(), signIn() and launch() left: closes launched activities, drains the main
	 * looper, clears preferences and the contact cache, restores the saved network and removes the
	 * phone line.
	 */
	public static void cleanUp() {
		for (ActivityController<?> controller : started) {
			try {
				// An activity the app already finished can throw here; catching per controller
				// keeps one failure from leaving the rest open.
				controller.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished or destroyed by the app itself
			}
		}
		started.clear();
		// Runs messages posted during teardown before the resets below, so their effects come
		// before the preferences and cache are cleared rather than after.
		ShadowLooper.idleMainLooper();
		AccountPreferences.getInstance().fullResetPreferences();
		ContactCache.getInstance().clearCache();
		shadowOf(SystemServices.getInstance().getConnectivityManager()).setActiveNetworkInfo(savedNetwork);
		setPhoneLine(null, null);
	}

	/**
	 * Both values go to the telephony shadow; null for both, as fresh() and cleanUp() pass, leaves
	 * no line number and no subscriber id.
	 */
	public static void setPhoneLine(String number, String imsi) {
		TelephonyManager telephony = SystemServices.getInstance().getTelephonyManager();
		shadowOf(telephony).setLine1Number(number);
		shadowOf(telephony).setSubscriberId(imsi);
	}

	/**
	 * Starts with fresh(), so any earlier state is replaced; the provider returned is the one
	 * TestEnv.reset() gave fresh().
	 */
	public static FakeContactsProvider signIn() {
		FakeContactsProvider provider = fresh();
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.grantMandatoryPermissions();
		// The first argument is the user id, so getUserId() reads 11 afterwards; an empty login id
		// and auth type 0 are stored with it.
		AccountPreferences.getInstance().setAccountInfo(11L, 22L, "pw", 33L, 44L, 55L, "", AuthType2.getAuthType(0), null);
		// The account is both added to the shadow AccountManager and made current, so the app
		// finds it in the system and as its chosen contacts account.
		shadowOf(AccountManager.get(app)).addAccount(TAccountHelper.getTAccount());
		TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		// SingleClickListener drops clicks in the first half second of the clock.
		idle(600);
		return provider;
	}

	/** Contacts with raw ids 1, 2, ... and the given names. */
	public static List<ContactData> saveContacts(String... names) {
		ArrayList<ContactData> list = new ArrayList<ContactData>();
		for (int i = 0; i < names.length; i++) {
			ContactData contact = new ContactData();
			// Raw ids count from 1: names "A", "B" get raw ids 1 and 2, in argument order.
			contact.setRawContactId(i + 1);
			contact.setDisplayName(names[i]);
			list.add(contact);
		}
		CachedContactDao.getInstance().saveFullContactListToDB(list);
		// The in-memory cache is dropped after the write so the next load reads the new rows
		// instead of an earlier list.
		ContactCache.getInstance().clearCache();
		return list;
	}

	/** A contact of the T account in the device contacts provider, with its mobile numbers. */
	public static long addDeviceContact(String name, String... phones) {
		return DeviceContacts.add(TAccountHelper.getTAccount(), name, phones);
	}

	/** Loads the contact cache as the app does after a sync, and waits for it. */
	public static void loadContacts() throws Exception {
		ContactCache.getInstance().clearCache();
		RefreshScheduler.getInstance().reloadContactAndGroupList();
		// A loaded cache with zero contacts also ends the wait, since the size check passes for 0.
		waitFor(() -> ContactCache.getInstance().isLoaded() && ContactCache.getInstance().getContactListSize() >= 0);
	}

	/** Lays the view out on a phone-sized area, as the next frame would after a data change. */
	public static <V extends View> V layOut(V view) {
		// 480 by 1600 pixels, both EXACTLY, so a ListView creates child rows for what fits in that
		// area.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 1600);
		return view;
	}

	/** The laid-out row of the list whose display name is the text. */
	public static View rowOf(ListView list, String name) {
		// A ListView has no child rows until laid out; only rows that fit in the 1600-pixel area
		// are searched, so a name further down returns null.
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView nameView = (TextView) child.findViewById(R.id.display_name);
			// contentEquals accepts any CharSequence, such as a styled name; rows without a
			// display_name view are skipped.
			if (nameView != null && name.contentEquals(nameView.getText())) {
				return child;
			}
		}
		return null;
	}

	/** Taps the row as the list does. */
	public static void clickRow(ListView list, View row) {
		// Position and item id come from the list itself, as a real tap would deliver them; idling
		// afterwards runs the work the click posted.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	public static void idle(long millis) {
		// Advances the main looper's clock by the given time and runs everything that falls due
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets background tasks finish and their results reach the main thread. */
	public static <T> T waitFor(Callable<T> result) throws Exception {
		T value = null;
		// Up to 150 rounds with a 20 ms sleep, about three seconds of real time, for work on real
		// background threads; each round drains the main looper first so posted results arrive.
		for (int i = 0; i < 150; i++) {
			ShadowLooper.idleMainLooper();
			value = result.call();
			// Null and Boolean.FALSE mean not ready; any other value, Boolean.TRUE or any object,
			// ends the wait. After the last round the unready value is returned, not thrown, so
			// callers must assert it.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		return value;
	}

	/** Text of the last toast; the app's toasts carry their own view. */
	public static String latestToastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A toast with its own view keeps the text in that view's android.R.id.message; otherwise,
		// or if that view lacks the id, the shadow's recorded text is returned.
		if (toast.getView() != null) {
			TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	public static String dialogMessage(Dialog dialog) {
		// The dialog's layout must hold a tvMessage TextView; a dialog without one ends in a
		// NullPointerException.
		return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
	}
}
