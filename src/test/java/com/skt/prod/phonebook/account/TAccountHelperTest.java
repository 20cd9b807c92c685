/*
 * Checks the T account from three sides: the authenticator that Android's account settings bind
 * to, creating and removing the account, and reporting the chosen contacts account to the server
 * with retries. Every test starts with account info and an access token stored by setUp, and ends
 * with CoreTestSupport.reset. The stored auth id is therefore present in every test, which the
 * addAccount test relies on.
 */
package com.skt.prod.phonebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.service.AuthenticationService;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Accounts;

/**
 * The T account (type com.skt.prod) as Android's account settings and the app itself use it.
 */
@RunWith(RobolectricTestRunner.class)
public class TAccountHelperTest {
	/**
	 * TAccountHelper keeps static fields such as retryDelay and accountSyncStatus, so shared state
	 * is reset after each test.
	 */
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	private Application app;
	private AccountManager accountManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		accountManager = AccountManager.get(app);
		// Stores ids and an auth id so the app sees an existing account.
		AccountPreferences.getInstance().setAccountInfo(7L, 11L, "secret", 13L, null, 17L, null, null, null);
		// The token's expiry is far in the future, so it is not treated as expired during the
		// tests.
		AccountPreferences.getInstance().setAccessToken("token-1", "2099-01-01T00:00:00+0900");
	}

	@Test
	public void addAccountFromSettingsOpensTheAppWithTheOemFlag() {
		// The service must return a binder for the authenticator action, because that is how
		// account settings reach the authenticator.
		AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();
		assertNotNull(service.onBind(new Intent("android.accounts.AccountAuthenticator")));

		// addAccount creates no account; it returns a bundle whose intent opens the app with
		// addAccountFromOEM set.
		Bundle result = new PhonebookAuthenticator(service).addAccount(null, TAccountHelper.T_ACCOUNT_TYPE, null, null, null);
		Intent open = result.getParcelable(AccountManager.KEY_INTENT);
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("addAccountFromOEM", false));
		// The account is already in use (an auth id is stored): the user is told so.
		assertEquals(app.getString(R.string.authenticator_toast_account_already_exist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tAccountIsCreatedAndOnlyTheAppMayRemoveIt() {
		assertTrue(TAccountHelper.createAccount());
		Account t = new Account("TContacts", "com.skt.prod");
		assertTrue(java.util.Arrays.asList(accountManager.getAccounts()).contains(t));
		assertTrue(TAccountHelper.isExistTAccount());
		assertTrue(AccountPreferences.getInstance().getCreateOemAccountCompleted());

		PhonebookAuthenticator authenticator = new PhonebookAuthenticator(app);
		// While the app has not started a removal itself, a removal from settings is refused.
		assertFalse("the user may not remove the account from settings",
				authenticator.getAccountRemovalAllowed(null, t).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));

		// destroyAccount(false) starts the app's own removal, and removal is allowed until the
		// queued work on the main looper has run.
		TAccountHelper.destroyAccount(false);
		assertTrue("the app's own removal is allowed while it runs",
				authenticator.getAccountRemovalAllowed(null, t).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
		// Running the queued removal work removes the account and clears the destroying flag, the
		// sync bypass and the created flag.
		ShadowLooper.idleMainLooper();

		assertFalse(TAccountHelper.isExistTAccount());
		assertFalse(TAccountHelper.isDestroyingAccount());
		assertFalse(OemSyncManager.syncBypass);
		assertFalse(AccountPreferences.getInstance().getCreateOemAccountCompleted());
	}

	@Test
	public void chosenAccountIsReportedToTheServerAndRetriedWithBackoff() throws Exception {
		// Signs up a member on the test backend and keeps its line, whose contactAccountName
		// records what the app reported.
		Accounts.Line line = TestEnv.signUp(TestEnv.member(null, "01044400001")).line;
		// A forced report makes the backend store the name and type joined by a colon, and the app
		// saves the same string.
		new SetContactAccountNameTask("me@example.com", "com.google", true).run();
		assertEquals("me@example.com:com.google", line.contactAccountName);
		assertEquals("me@example.com:com.google", AccountPreferences.getInstance().getServerSyncAccountNameAndType());

		// Not forced and already accepted: nothing is sent (a name another phone set stays).
		line.contactAccountName = "other@example.com:com.google";
		new SetContactAccountNameTask("me@example.com", "com.google", false).run();
		assertEquals("other@example.com:com.google", line.contactAccountName);

		// The server out of reach: the report is tried again later, the wait doubled.
		TestEnv.setNetwork(false);
		// Setting retryDelay to a known value lets the doubling be checked: 5000 ms before the
		// failure, 10000 ms after it.
		TAccountHelper.retryDelay = 5000;
		new SetContactAccountNameTask("TContacts", "com.skt.prod", true).run();
		assertEquals(-1, TAccountHelper.accountSyncStatus);
		assertEquals(10000, TAccountHelper.retryDelay);
		// The next main-looper task time minus the current uptime gives the delay of the scheduled
		// retry, which uses the delay from before the doubling.
		assertEquals("a retry is scheduled 5 s later", Duration.ofMillis(5000),
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
	}
}
