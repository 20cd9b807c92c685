/*
 * Sets up and drives the shared search test device. signedUpUserOffline resets TestEnv and signs a
 * user in, and addContact writes rows straight into the contact cache table and reloads the cache.
 * The other helpers pump the main looper, lay views out, and find, tap and read shown views.
 * waitFor, tap and clickInDialog are the helpers that run posted work, so a test calls one of them
 * after an action whose effect is posted.
 */
package com.skt.prod.phonebook.activity.search;

import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * State shared by the search, bizcomm and setting tests: a signed-up user on this device, with the
 * mandatory permissions granted and no network (the server jobs take their "no network" branch,
 * code 99, until a test asks for the backend stand-in, TestEnv.backend()).
 * <p>
 * The app's singletons (preferences, databases, caches) outlive a Robolectric test, so each test
 * resets the parts it relies on here.
 */
public final class SearchAreaFixture {

	public static final Account T_ACCOUNT = new Account(TAccountHelper.T_ACCOUNT_NAME, TAccountHelper.T_ACCOUNT_TYPE);

	private SearchAreaFixture() {
	}

	/** The device's contacts provider of the current test (set by signedUpUserOffline). */
	public static FakeContactsProvider deviceContacts;

	/**
	 * A fresh device (TestEnv: permissions, emptied preferences, tables and caches, the device
	 * contacts provider) with a signed-up user on the T account whose contacts are imported, a
	 * Korean SIM and no network.
	 */
	public static Application signedUpUserOffline() {
		// reset comes first, because it empties the preferences and tables that signUp and
		// createTAccount then fill.
		deviceContacts = TestEnv.reset();
		Application app = TestEnv.app();
		TestEnv.signUp();
		TestEnv.createTAccount();
		// The first import of the device's contacts is done.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		setRoaming(false);
		return app;
	}

	/** This device's own number. */
	public static final String DEVICE_NUMBER = "01012340000";

	/** A SIM of the own carrier with this device's number, on a Korean network or, roaming, on a foreign one. */
	public static void setRoaming(boolean roaming) {
		// Both the TelephonyManager held by SystemServices and the application's own service get
		// the same SIM, network and line number, so code reading either one agrees.
		for (TelephonyManager tm : new TelephonyManager[] {SystemServices.getInstance().getTelephonyManager(),
				(TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)}) {
			shadowOf(tm).setSimOperator("45005");
			shadowOf(tm).setNetworkOperator(roaming ? "310260" : "45005");
			shadowOf(tm).setLine1Number(DEVICE_NUMBER);
		}
		// Called after the operators are set, so the cache is built from the new values.
		PhoneBookUtils.initRoamingStateCache();
	}

	/** A contact as the contact cache holds it after a load from the device. */
	public static void addContact(long id, String name, String number) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("contact_id", id);
		v.put("display_name", name);
		v.put("name", name);
		v.put("primary_phone_number", number);
		// The normalized column drops the dashes, so 010-9999-0000 is stored as 01099990000.
		v.put("normalized_primary_phone_number", number.replace("-", ""));
		// The stored value is the number followed by a single backslash, because the Java literal
		// escapes it.
		v.put("phone_numbers", number + "\\");
		ContactCacheDatabase.getInstance().getDatabase(true).insert("cached_contacts", null, v);
		// The cache is cleared and reloaded after each insert, so a second addContact shows both
		// contacts.
		ContactCache.getInstance().clearCache();
		ContactCache.getInstance().reloadContactList();
		// Lookups by id go to the device's contacts provider until this map is built.
		ContactCache.getInstance().getCachedContactMapById();
	}

	/**
	 * Runs the main looper, moving its clock on by 20 ms a step so that delayed posts run, and lets
	 * background tasks run, until the condition holds (for up to 10 s of real time).
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The 10 s limit runs on wall-clock time, while each pass moves the looper's clock on by
		// 20 ms. Background threads run on real time, so they get 20 ms of real sleep between
		// checks.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and fails the same way as a timeout.
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lays a view tree out at phone size, so list rows exist as views. */
	public static void layout(View root) {
		// Exact 1080 by 1920 specs force a full layout even when the window has no size, so
		// ListViews create their row views.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Text of the last toast (the app's toasts carry their own text view). */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			// Null when no toast has been shown yet.
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		// A toast with its own view has no plain text, so the shown texts of that view are joined
		// with spaces.
		if (text == null && toast.getView() != null) {
			text = String.join(" ", shownTexts(toast.getView()));
		}
		return text;
	}

	/**
	 * A user's tap: some time after the last one (the app's single-click guard drops taps less than
	 * 500 ms apart), then the posted work runs.
	 */
	public static void tap(View view) {
		// Idling 600 ms first clears the 500 ms guard, and idling after the click runs what the
		// click posted.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the shown view whose text is the given string (or its nearest clickable parent). */
	public static void clickText(View root, String text) {
		View found = ShownViews.withText(root, text);
		if (found == null) {
			fail("no shown \"" + text + "\" in " + shownTexts(root));
		}
		// Climbs to the first clickable ancestor, since a row's label is often not clickable
		// itself; if none is clickable, the topmost view reached is tapped.
		while (!found.isClickable() && found.getParent() instanceof View) {
			found = (View) found.getParent();
		}
		tap(found);
	}

	/** The shown dialog's texts, and a tap on one of them. */
	public static List<String> dialogTexts() {
		return shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	public static void clickInDialog(String text) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		ShadowLooper.idleMainLooper();
	}

	/** The first view with this id that is shown (rows of a list may hide the parts they don't use). */
	public static View shownView(View root, int id) {
		// A hidden view hides its whole subtree, so the search stops there; children are searched
		// depth first, in order.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shownView(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
