/*
 * Runs the main screen for a signed-in account and checks what it shows and starts: contact rows,
 * the group rail, the add and edit menus, the search bar and the drawer's arrange entry. It also
 * checks the dialogs raised by broadcasts for a full sync, a required update and deleted phone
 * contacts. startMain launches from the package's launch intent and waits for ContactCache to
 * load, after which rows are awaited by name. Tests that set process-wide state, the recent
 * AppVersion or the deleted-contact count, rely on tearDown to reset it. Two tests build
 * MainActivity with Robolectric directly to see it finish and hand off to another screen.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.dialogMessage;
import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.latestToastText;
import static com.skt.prod.phonebook.activity.SignedInFixture.rowOf;
import static com.skt.prod.phonebook.activity.SignedInFixture.saveContacts;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.SignedInFixture.signIn;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.arrange.ArrangeMainActivity;
import com.skt.prod.phonebook.activity.multicheck.MultiCheckActivity;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.search.SearchActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen once an account exists: the contact list and group rail, its menus, the list
 * rows, the search bar, the drawer and the full-sync question.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every test starts signed in, and any saveContacts call comes after this and before
		// startMain.
		signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
		// Kept by the app for the whole process.
		com.skt.prod.phonebook.testing.TestEnv.setStatic(AppVersion.class, "recentVersion", null);
		AppLaunchStateManager.getInstance().resetOEMDelCount();
	}

	private MainActivity startMain() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final MainActivity main = SignedInFixture.launch(MainActivity.class, launch);
		// Returns only once ContactCache reports it is loaded, then idles 100 so work posted after
		// the load also runs.
		waitFor(() -> ContactCache.getInstance().isLoaded());
		idle(100);
		return main;
	}

	private static View waitForRow(MainActivity main, String name) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Returns the list row showing the name once rowOf finds one.
		return waitFor(() -> rowOf(list, name));
	}

	@Test
	public void mainScreenShowsTheSyncedContactsAndTheGroupRail() throws Exception {
		saveContacts("Alice Kim", "Bob Lee");
		MainActivity main = startMain();

		assertFalse(main.isFinishing());
		// Nothing else is started: with the first profile done, launching stays on the main
		// screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNotNull(waitForRow(main, "Alice Kim"));
		assertNotNull(waitForRow(main, "Bob Lee"));
		// containsAll lets the rail hold more entries than these three labels.
		assertTrue(shownTexts(main.findViewById(R.id.main_group)).containsAll(
			java.util.Arrays.asList("All contacts", "Recent calls", "Favorites")));
	}

	@Test
	public void tappingAContactOpensItsProfile() throws Exception {
		saveContacts("Alice Kim");
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.listview);
		View row = waitForRow(main, "Alice Kim");
		// performItemClick needs the adapter position and item id, so both are taken from the row
		// found by name.
		int position = list.getPositionForView(row);

		list.performItemClick(row, position, list.getItemIdAtPosition(position));

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileDetailActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void addMenuOpensTheNewContactScreen() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.gnb_menu_add).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void editMenuRefusesAnEmptyList() throws Exception {
		MainActivity main = startMain();
		// With no contacts, the edit menu starts nothing and shows the message_edit_denied toast.
		main.findViewById(R.id.gnb_menu_manage).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.message_edit_denied), latestToastText());
	}

	@Test
	public void editMenuOpensMultiSelectForTheContacts() throws Exception {
		saveContacts("Alice Kim");
		MainActivity main = startMain();
		assertNotNull(waitForRow(main, "Alice Kim"));
		main.findViewById(R.id.gnb_menu_manage).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MultiCheckActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void searchBarOpensSearchOnceItsTermsAreKnown() throws Exception {
		// The search agreement is set to 1 before launch, and the tap is then expected to start
		// SearchActivity directly.
		AccountPreferences.getInstance().setSearchT114Agreement(1);
		saveContacts("Alice Kim");
		MainActivity main = startMain();

		main.findViewById(R.id.search_bar_container).performClick();
		idle(100);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("search bar opened nothing", next);
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void drawerCleanUpOpensArrange() throws Exception {
		MainActivity main = startMain();
		main.gnbDrawer.open();
		idle(100);

		main.findViewById(R.id.ll_arrange).performClick();
		idle(100);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ArrangeMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutTheFirstProfileTheProfileScreenOpensInstead() {
		// Only create is run, not a full launch: with no first profile, create finishes the
		// activity and starts CreateMyProfileActivity.
		AccountPreferences.getInstance().setInitialCreateMyProfileDone(false);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();

		assertTrue(main.isFinishing());
		assertEquals(CreateMyProfileActivity.class.getName(),
			shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherUserOfThePhoneIsShownTheGuideInstead() {
		int ownUid = android.os.Process.myUid();
		// A secondary user (id 10) of the phone.
		org.robolectric.shadows.ShadowProcess.setUid(10 * 100000 + 10123);
		// Permissions are granted per user.
		TestEnv.grantMandatoryPermissions();
		try {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();
			assertTrue(main.isFinishing());
			Intent guide = shadowOf(main).getNextStartedActivity();
			assertEquals(DisableAppGuideActivity.class.getName(), guide.getComponent().getClassName());

			DisableAppGuideActivity shown = SignedInFixture.launch(DisableAppGuideActivity.class, guide);
			shown.findViewById(R.id.btn_close).performClick();
			assertTrue(shown.isFinishing());
		} finally {
			// Restores the uid even when an assertion fails, so later tests run as the original
			// user.
			org.robolectric.shadows.ShadowProcess.setUid(ownUid);
		}
	}

	@Test
	public void needToGetAllDataAsksForAFullSyncAndTheButtonStartsIt() throws Exception {
		MainActivity main = startMain();
		// The flag is set after launch and then announced by the NEED_TO_GET_ALL_DATA broadcast,
		// which the open screen answers with the full-sync dialog.
		AccountPreferences.getInstance().setNeedToGetAllData(true);

		BroadcastManager.getInstance(app).sendBroadcast(new Intent("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA"));
		idle(100);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.need_to_full_sync_message), dialogMessage(dialog));

		// The llBtnNegative button is the one that starts the full sync; it also closes the
		// dialog.
		dialog.findViewById(R.id.llBtnNegative).performClick();
		idle(100);
		assertFalse(dialog.isShowing());
		// The reset task clears the flag when it has wiped the synced data.
		assertTrue(waitFor(() -> !AccountPreferences.getInstance().isNeedToGetAllData() && MainActivity.fullSyncTask == null));
	}

	@Test
	public void aRequiredUpdateAsksToUpdateAndCannotBeDismissed() throws Exception {
		MainActivity main = startMain();
		// Version 999.0.0 with UPDATE_REQ_MUST is reported while the screen is open, and the
		// dialog must show the given note among its texts.
		AppVersion.setCurrentVersion("999.0.0", AppVersion.UPDATE_REQ_MUST, "Security fix");
		idle(100);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.setting_version_update_message_noti), dialogMessage(dialog));
		assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("Security fix"));
		// Back is pressed on the dialog itself, and the dialog must remain showing.
		dialog.onBackPressed();
		assertTrue("a required update cannot be dismissed", dialog.isShowing());
	}

	@Test
	public void manyDeletedPhoneContactsAskWhetherToRestoreThem() throws Exception {
		MainActivity main = startMain();
		// The count the launch task computes from the phone's deleted contacts.
		java.lang.reflect.Field count = AppLaunchStateManager.class.getDeclaredField("oemDelCount");
		count.setAccessible(true);
		// 60 is written into the private oemDelCount by reflection. The broadcast then makes the
		// screen show the oem_restore_question plural for 60, with recovery and delete_permanently
		// buttons.
		count.setInt(AppLaunchStateManager.getInstance(), 60);

		BroadcastManager.getInstance(app).sendBroadcast(new Intent("com.skt.prod.phonebook.NEED_TO_CHECK_OEM_DEL_COUNT"));
		idle(100);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getResources().getQuantityString(R.plurals.oem_restore_question, 60, 60), dialogMessage(dialog));
		assertTrue(shownTexts(dialog.getWindow().getDecorView()).containsAll(
			java.util.Arrays.asList(main.getString(R.string.recovery), main.getString(R.string.delete_permanently))));
	}

	@Test
	public void duplicatePhoneContactsShowTheCleanUpToastWithItsCount() throws Exception {
		// The phone's own contacts: the OEM sync that opening the app starts copies them, and once
		// the server copy is done its end reserves the clean-up toast.
		Account phone = new Account("Phone", "com.android.localphone");
		// Two identical contacts, same name and number, in a local phone account.
		DeviceContacts.add(phone, "Alice Kim", "01011112222");
		DeviceContacts.add(phone, "Alice Kim", "01011112222");
		// The server download is marked complete before launch, which the toast path needs.
		AccountPreferences.getInstance().setGetAllDataCompleted(true);
		MainActivity main = startMain();

		Toast toast = waitFor(() -> ShadowToast.getLatestToast());
		assertNotNull("no clean-up toast", toast);
		// The pair is one duplicate group and, sharing a number, one similar group.
		assertEquals(java.util.Arrays.asList("2 contacts can be cleaned up."), shownTexts(toast.getView()));
		assertFalse(main.isFinishing());
	}

	/**
	 * Lets assertNull resolve in this class without a static import.
	 */
	private static void assertNull(Object o) {
		org.junit.Assert.assertNull(o);
	}
}
