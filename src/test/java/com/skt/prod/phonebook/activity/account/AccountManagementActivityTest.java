/*
 * Checks the account management screen on its own: each test stores an account through
 * AccountPreferences and then builds the activity up to resume. No network is set, so requests
 * such as SetContinueMode and Logout fail, and nextApiError() returns the error the screen
 * reported as a code and an API name; the tests then check that stored state did not change. One
 * test first runs three failing server syncs to show that earlier sync errors do not block the
 * logout.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.activity.widget.SwitchButton;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		AccountReset.setProcessing(false);
	}

	private static AccountManagementActivity open() {
		// Each call builds a new activity, so a test that changes preferences calls it again to
		// see them applied at creation.
		return Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
	}

	@Test
	public void emailAccountShowsItsIdWithAWarningWhenTheTAccountIsNotInUse() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		TestEnv.createTAccount();
		TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
		AccountManagementActivity activity = open();
		TextView id = activity.findViewById(R.id.accountManagementLoginId);
		assertEquals("u@mail.example", id.getText().toString());
		// Index 2 of getCompoundDrawables() is the right-hand drawable: none while the T account
		// is current, one once contacts are kept in another account.
		assertNull(id.getCompoundDrawables()[2]);

		// Contacts are kept in another account of the device.
		TAccountHelper.setCurrentAccount(new Account("me@gmail.example", "com.google"));
		activity = open();
		id = activity.findViewById(R.id.accountManagementLoginId);
		assertNotNull(id.getCompoundDrawables()[2]);
	}

	@Test
	public void socialAccountShowsItsProviderWithoutPasswordOrSecurity() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", AuthType2.KAKAO, null);
		AccountManagementActivity activity = open();
		// For KAKAO the id field shows the provider string instead of the empty login id, and the
		// password and security parts are hidden.
		assertEquals(activity.getString(R.string.setting_use_kakao_account),
				((TextView) activity.findViewById(R.id.accountManagementLoginId)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.accountManagementChangePasswordBtn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.accountSecurityLayout).getVisibility());
	}

	@Test
	public void loginSecuritySwitchWithoutNetworkIsNotStored() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		AccountManagementActivity activity = open();
		SwitchButton secure = activity.findViewById(R.id.accountManagementLoginSecurityBtn);
		click(secure);
		assertEquals("99 SetContinueMode", nextApiError(activity));
		// The stored setting must not have become 1 after the failed request; != 1 accepts any
		// other starting value.
		assertTrue(ConfigureManager.getLoginSecure() != 1);
	}

	@Test
	public void logoutWaitsForTheFirstCopyAndAConfirmationAndNeedsTheNetwork() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		AccountManagementActivity activity = open();
		// Not while the first copy of the device contacts is still running.
		click(activity.findViewById(R.id.accountManagementLogoutBtn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.setting_sync_contact_not_completed_sync)));
		// Dismissed so the refusal is not mistaken for the logout question that follows.
		RegistTestSupport.latestDialog().dismiss();

		// Only once the first OEM sync is marked done does the button ask for confirmation instead
		// of refusing.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		click(activity.findViewById(R.id.accountManagementLogoutBtn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_popup_logout)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.confirm));
		assertEquals("99 Logout", nextApiError(activity));
		// The failed Logout leaves user id 5 in place.
		assertEquals(5, AccountPreferences.getInstance().getUserId());
	}

	@Test
	public void afterFailedSyncsLogoutStillRuns() {
		RegistTestSupport.namedAccount("01066600006", "u@mail.example", "secret12");
		AccountPreferences.getInstance().setGetAllDataCompleted(true);
		// The server answers the sync without the change log id it needs.
		TestEnv.backend().api("sync_data", "GetCommonSyncInfo", call -> new JSONObject());
		// Three failed syncs in a row; the logout afterwards must still reach its server call.
		for (int i = 0; i < 3; i++) {
			TestEnv.serverSync();
		}

		// With the network off, the Logout call fails with the same error as in the plain logout
		// test, which shows it was attempted.
		TestEnv.setNetwork(false);
		AccountManagementActivity activity = open();
		click(activity.findViewById(R.id.accountManagementLogoutBtn));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.confirm));
		assertEquals("99 Logout", nextApiError(activity));
	}
}
