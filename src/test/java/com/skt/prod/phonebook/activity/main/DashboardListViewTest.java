/*
 * Opens the signed-in main screen with its drawer open and checks which screen each drawer entry
 * starts. After opening, setUp clears the started-activity queue, and tap pops exactly one intent
 * per call, so one test can tap several entries in turn. The account entry depends on login state.
 * Without a login id it goes to LoginOrCreateNamedActivity. With one, LoginSecureLoadTask first
 * loads the continue mode into ConfigureManager and then opens account management.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.account.AccountManagementActivity;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.activity.notification.NotificationListActivity;
import com.skt.prod.phonebook.activity.setting.BackupStatusActivity;
import com.skt.prod.phonebook.activity.setting.CopyMoveAccountActivity;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Accounts;

/** The main screen's drawer and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class DashboardListViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		main = SignedInFixture.launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		main.gnbDrawer.open();
		idle(600);
		// Opening the screen and the drawer may start activities; clearing them keeps those from
		// being taken as the first tap's result.
		shadowOf(main).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	/** Taps the drawer entry showing the text, as a finger on its row does. */
	private String tap(String text) {
		// The matched view may be a label inside the clickable row, so parents are climbed until
		// one has a click listener; a missing entry fails with the entry's text in the message.
		View view = ShownViews.withText(main.dashboardListView, text);
		assertNotNull("no drawer entry " + text, view);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle(600);
		// After idling 600 for the click's work, one intent is popped, so each later tap returns
		// only its own target.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(text + " opened nothing", next);
		return next.getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreens() {
		assertEquals(NotificationListActivity.class.getName(), tap("Notifications"));
		assertEquals(BackupStatusActivity.class.getName(), tap("Backup"));
		assertEquals(RecommendProfileActivity.class.getName(), tap("Recommended"));
		assertEquals(CopyMoveAccountActivity.class.getName(), tap("Copy or move contacts"));
	}

	@Test
	public void accountEntryWithoutLoginOffersLoginOrCreate() {
		assertEquals(LoginOrCreateNamedActivity.class.getName(), tap(main.getString(R.string.setting_account_manage_summary_with_no_login)));
	}

	@Test
	public void accountEntryLoadsTheContinueModeBeforeAccountManagement() throws Exception {
		Accounts.User user = TestEnv.signUp(TestEnv.member(null, "01044400021")).line.user;
		user.loginId = "user@example.com";
		user.continueMode = 1;
		AccountPreferences.getInstance().setLoginId("user@example.com");
		// The login-secure value is -1 before the load; afterwards it must hold the user's
		// continueMode of 1 set on the backend user.
		assertEquals(-1, ConfigureManager.getLoginSecure());
		// The task the account entry starts.
		new LoginSecureLoadTask(main.dashboardListView).execute();

		Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals(AccountManagementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, ConfigureManager.getLoginSecure());
	}
}
