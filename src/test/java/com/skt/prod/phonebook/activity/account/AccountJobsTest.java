/*
 * Follows whole account-management journeys through the real screens against the test backend's
 * account store, then checks both the backend records and the app's stored state. Each test
 * registers a named account, starts the first screen from a plain host activity as the app would,
 * and takes each following screen with open(). The assertions read backend objects directly, such
 * as a user's password or a line's device list, so they prove the request reached the server side
 * and not only the screen.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.clickDialogButton;
import static com.skt.prod.phonebook.activity.RegistTestSupport.open;
import static com.skt.prod.phonebook.activity.RegistTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.widget.ExpandableListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.backend.Accounts;

/**
 * Account management of an email account against the backend stand-in, through the app's screens:
 * password change, login security, logout, the account's devices and lines, and withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Taken from TestEnv after prepare() in every setUp(), and used to add devices and lines
	 * beside the registered one.
	 */
	private Accounts accounts;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// The flag is static, so it is cleared before each test rather than relying on how the
		// last test left it.
		AccountReset.setProcessing(false);
		accounts = TestEnv.backend().accounts;
	}

	/** The account entry's screen, as the main screen opens it. */
	private static AccountManagementActivity accountScreen() {
		// A bare Activity plays the caller; the account screen is started from it for request code
		// 1002, and open() returns the screen it started.
		Activity main = Robolectric.buildActivity(Activity.class).create().get();
		AccountManagementActivity.invokeActivityForResult(main, 1002);
		return open(main, AccountManagementActivity.class);
	}

	@Test
	public void thePasswordIsChangedAfterTheCurrentOneIsConfirmed() {
		Accounts.Device mine = RegistTestSupport.namedAccount("01066600001", "yoon@mail.example", "secret12");
		AccountManagementActivity account = accountScreen();
		click(account.findViewById(R.id.accountManagementChangePasswordBtn));
		ConfirmPasswordActivity confirm = open(account, ConfirmPasswordActivity.class);
		type(confirm, R.id.loginPasswordInput, "secret12");
		click(confirm.findViewById(R.id.next_btn));
		ChangePasswordActivity change = open(confirm, ChangePasswordActivity.class);
		type(change, R.id.loginPasswordInput, "newpass34");
		type(change, R.id.loginPasswordInput2, "newpass34");
		click(change.findViewById(R.id.next_btn));

		// The backend password changes only after the confirm screen accepted the current one, so
		// the last assertion checks the whole chain of three screens.
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("newpass34", mine.line.user.password);
	}

	@Test
	public void loginSecurityIsSetForTheAccount() {
		Accounts.Device mine = RegistTestSupport.namedAccount("01066600002", "jang@mail.example", "secret12");
		// Starting from 0 makes the single click a switch-on; afterwards the backend user, the
		// stored setting and the switch must all read 1.
		ConfigureManager.setLoginSecure(0);
		AccountManagementActivity account = accountScreen();
		click(account.findViewById(R.id.accountManagementLoginSecurityBtn));

		assertEquals(1, mine.line.user.continueMode);
		assertEquals(1, ConfigureManager.getLoginSecure());
		assertTrue(account.loginSecureButton.isChecked());
	}

	@Test
	public void logoutTakesThisPhoneOffTheAccountAndResetsTheApp() {
		Accounts.Device mine = RegistTestSupport.namedAccount("01066600003", "lim@mail.example", "secret12");
		AccountManagementActivity account = accountScreen();
		click(account.findViewById(R.id.accountManagementLogoutBtn));
		clickDialogButton(account.getString(R.string.confirm));

		// The phone's device must be gone from its line at the backend, and the stored user id
		// back to -1 as after a reset.
		assertFalse("the device left its line", mine.line.devices.contains(mine));
		assertEquals(29, shadowOf(account).getResultCode());
		assertEquals(-1, AccountPreferences.getInstance().getUserId());
	}

	@Test
	public void anotherDeviceAndAnotherLineAreRemovedFromTheAccount() {
		Accounts.Device mine = RegistTestSupport.namedAccount("01066600004", "seo@mail.example", "secret12");
		// This line gets a second device and the user a second line with its own device, giving
		// two groups: group 0 for this phone's line with two children, group 1 for the other line.
		Accounts.Device tablet = accounts.newDevice(mine.line, "Old tablet");
		Accounts.Line other = accounts.newLine(mine.line.user, "01066600094");
		accounts.newDevice(other, "Second phone");

		Activity main = Robolectric.buildActivity(Activity.class).create().get();
		DeviceManagementActivity.invokeActivityForResult(main, null, 2100);
		DeviceManagementActivity devices = open(main, DeviceManagementActivity.class);
		ExpandableListView list = devices.findViewById(R.id.device_list);
		assertTrue(ShownViews.shownTexts(SignedInFixture.layOut(list)).contains("Second phone"));
		assertEquals(2, devices.adapter.getGroupCount());

		// The tablet, the second device of this phone's line.
		devices.adapter.getChildView(0, 1, true, null, list).findViewById(R.id.button_remove).performClick();
		// Idling lets the delete confirmation appear before its button is looked up.
		RegistTestSupport.idle();
		clickDialogButton(devices.getString(R.string.delete));
		assertFalse(mine.line.devices.contains(tablet));
		// One child is left in group 0, this phone itself.
		assertEquals(1, devices.adapter.getChildrenCount(0));

		// Group 1 is turned into a packed position and then a flat list position so
		// performItemClick lands on that group's header.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		LineManagementActivity line = open(devices, LineManagementActivity.class);
		click(line.findViewById(R.id.button_line_remove));
		clickDialogButton(line.getString(R.string.delete));
		assertEquals(7, shadowOf(line).getResultCode());
		assertFalse(mine.line.user.lines.contains(other));
		// The line screen's result is handed back to the device screen, which then lists only this
		// phone's line.
		RegistTestSupport.returnResult(line, devices);
		assertEquals(1, devices.adapter.getGroupCount());
	}

	@Test
	public void withdrawalDeletesTheAccountAtTheBackend() {
		Accounts.Device mine = RegistTestSupport.namedAccount("01066600005", "kang@mail.example", "secret12");
		Activity settings = Robolectric.buildActivity(Activity.class).create().get();
		PhonebookWithdrawActivity.invokeActivity(settings);
		PhonebookWithdrawActivity withdraw = open(settings, PhonebookWithdrawActivity.class);
		click(withdraw.findViewById(R.id.button_withdraw));
		// Withdrawal needs two dialog buttons, account_withdraw and then confirm, before the
		// backend deletes the user.
		clickDialogButton(withdraw.getString(R.string.account_withdraw));
		clickDialogButton(withdraw.getString(R.string.confirm));

		// Both the login and the phone number are gone from the backend, and the app is reset to
		// user id -1.
		assertEquals(null, accounts.userByLogin("kang@mail.example"));
		assertEquals(null, accounts.lineByPhone("01066600005"));
		assertEquals(-1, AccountPreferences.getInstance().getUserId());
		assertTrue(RegistTestSupport.dialogTexts().contains(withdraw.getString(R.string.account_phonebook_withdraw_toast_success1)));
		// Confirming the success dialog ends the process, which ShadowProcess records as a kill of
		// this pid.
		clickDialogButton(withdraw.getString(R.string.confirm));
		assertTrue("the app ends", ShadowProcess.wasKilled(Process.myPid()));
	}
}
