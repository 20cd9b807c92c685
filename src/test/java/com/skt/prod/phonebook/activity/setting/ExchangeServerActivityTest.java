/*
 * Tests ExchangeServerActivity's account form in several steps. The checks cover which inputs turn
 * the save button on and the checks made before anything is sent. They also cover a check against
 * a local ActiveSync server that saves the account only with the right password, and the offline
 * error. The last ones show a saved account, the password-only form after an auth failure, and
 * deletion together with the search logs. Each test starts with no stored Exchange account and
 * collects REFRESH_EXCHANGE_DATA broadcasts, which signal that a save or a delete has gone
 * through.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.latestToast;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.testing.TestEnv;

import standin.exchange.ActiveSync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExchangeServerActivityTest {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	private final List<Intent> refreshes = new ArrayList<Intent>();

	@Before
	public void setUp() {
		Context app = SearchAreaFixture.signedUpUserOffline();
		// Clearing the stored account and the auth-failure flag makes every test open the empty
		// form.
		AccountPreferences.getInstance().clearExchangeServerPreference();
		AccountPreferences.getInstance().setExchangeAuthFail(false);
		BroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes.add(intent);
			}
		}, new IntentFilter("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA"));
	}

	/** Opened as the settings dashboard's Exchange row opens it. */
	private ExchangeServerActivity open() {
		Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
		ExchangeServerActivity.invokeActivity(dashboard);
		return Robolectric.buildActivity(ExchangeServerActivity.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().visible().get();
	}

	private static void saveAccount() {
		// Stores a complete account without any server check. The server name is mixed case and
		// the domain lower case; the saved-account view later shows the server lower-cased and the
		// domain upper-cased.
		AccountPreferences.getInstance().setExchangeServerPreference("Mail.Corp.Example", "corp", "hong", "secret", true, false,
				"14.1", "dev1", "key1");
	}

	@Test
	public void saveNeedsUserPasswordAndAServerName() {
		ExchangeServerActivity activity = open();
		// Username, password and server are enough for the button; the domain stays empty, so it
		// is not required.
		assertFalse(activity.findViewById(R.id.llBottomButton).isEnabled());
		activity.usernameEdit.setText("hong");
		activity.passwordEdit.setText("secret");
		activity.serverEdit.setText("mailhost");
		assertTrue(activity.findViewById(R.id.llBottomButton).isEnabled());

		// A server name without a dot is refused before anything is sent.
		tap(activity.findViewById(R.id.llBottomButton));
		// "mailhost" has no dot, so the failure dialog appears and no username is saved.
		assertTrue(dialogTexts().contains(activity.getString(R.string.setting_exchange_server_account_ok_failure)));
		assertEquals("", AccountPreferences.getInstance().getExchangeServerAccountUsername());

		activity.usernameEdit.setText(" ");
		// The button is forced on to reach the click handler's own check, which rejects a blank
		// username with the not-username toast.
		activity.findViewById(R.id.llBottomButton).setEnabled(true);
		tap(activity.findViewById(R.id.llBottomButton));
		assertEquals(activity.getString(R.string.setting_exchange_server_account_ok_not_username), latestToast());
	}

	@Test
	public void theTypedServerChecksTheAccountAndItIsSavedOnceThePasswordIsRight() throws Exception {
		// The company's server is the one the user types in: here the ActiveSync stand-in on this machine.
		ActiveSync server = ActiveSync.start("corp", "hong", "secret");
		try {
			// The network is switched on, since offline a failed check reports the network error
			// instead, as the offline test shows.
			TestEnv.setNetwork(true);
			ExchangeServerActivity activity = open();
			activity.domainEdit.setText("corp");
			activity.usernameEdit.setText("hong");
			activity.passwordEdit.setText("wrong");
			activity.serverEdit.setText(server.address());
			tap(activity.useSslCheck); // plain HTTP
			tap(activity.findViewById(R.id.llBottomButton));
			String failure = activity.getString(R.string.setting_exchange_server_account_ok_failure);
			// A wrong password gets the generic failure dialog, and nothing is stored.
			waitFor("refused check", () -> dialogTexts().contains(failure));
			assertEquals("", AccountPreferences.getInstance().getExchangeServerAccountUsername());

			activity.passwordEdit.setText("secret");
			tap(activity.findViewById(R.id.llBottomButton));
			// The refresh broadcast marks the save. Idling the main looper then runs pending
			// main-thread work before the toast and the info layout are checked.
			waitFor("account check", () -> !refreshes.isEmpty());
			org.robolectric.shadows.ShadowLooper.idleMainLooper();

			AccountPreferences prefs = AccountPreferences.getInstance();
			assertEquals(server.address(), prefs.getExchangeServerAccountServer());
			assertEquals("hong", prefs.getExchangeServerAccountUsername());
			assertEquals("secret", prefs.getExchangeServerAccountPassword());
			// The ActiveSync version was never typed in, so it comes from the check. useSsl is
			// false because SSL was switched off above.
			assertEquals("14.1", prefs.getExchangeServerAccountActiveSyncVersion());
			assertFalse(prefs.getExchangeServerAccountUseSsl());
			assertEquals(activity.getString(R.string.setting_exchange_server_account_ok_success), latestToast());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.llExchangeServerInfoLayout).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedCheckOfflineSaysTheNetworkIsDown() {
		ExchangeServerActivity activity = open();
		// The listener is built directly and told that its task failed. The network is off in this
		// test, so the dialog names the network error and nothing is saved.
		new ExchangeAccountTaskListener(activity, "mail.corp.example", "corp", "hong", "secret", true, false).taskComplete(false);
		assertTrue(dialogTexts().contains(activity.getString(R.string.error_connect_network)));
		assertEquals("", AccountPreferences.getInstance().getExchangeServerAccountUsername());
	}

	@Test
	public void aSavedAccountIsShownAndAnAuthFailureAsksForThePasswordOnly() {
		saveAccount();
		ExchangeServerActivity shown = open();
		// shownTexts collects the texts shown under the info layout, and the list is printed if
		// the first check fails.
		List<String> texts = shownTexts(shown.findViewById(R.id.llExchangeServerInfoLayout));
		assertTrue(texts.toString(), texts.contains("hong"));
		assertTrue(texts.contains("CORP"));
		assertTrue(texts.contains("mail.corp.example"));

		// With the auth-failure flag set, a reopened screen shows the failure note, locks the
		// username and leaves only the password editable.
		AccountPreferences.getInstance().setExchangeAuthFail(true);
		ExchangeServerActivity failed = open();
		assertEquals(View.VISIBLE, failed.findViewById(R.id.exchangeAuthFailDesc).getVisibility());
		assertFalse(failed.usernameEdit.isEnabled());
		assertTrue(failed.passwordEdit.isEnabled());
		// The stored password unchanged: nothing to retry with.
		assertFalse(failed.findViewById(R.id.llBottomButton).isEnabled());
		// Any password other than the stored one turns the button on.
		failed.passwordEdit.setText("new-secret");
		assertTrue(failed.findViewById(R.id.llBottomButton).isEnabled());
	}

	@Test
	public void deletingTheAccountClearsItAndItsSearchLogs() {
		saveAccount();
		// One Exchange search log is recorded so the delete can be seen removing it.
		SearchLogDao.createExchangeSearchLog(exchangeContact(), "hong");
		ExchangeServerActivity activity = open();
		tap(activity.findViewById(R.id.llInfoDeleteButton));
		SearchAreaFixture.clickInDialog(activity.getString(R.string.confirm));
		// Delete first asks for confirmation, and the screen finishes once the deletion is done.
		waitFor("delete", activity::isFinishing);

		assertEquals("", AccountPreferences.getInstance().getExchangeServerAccountUsername());
		// The password is only checked to no longer be the old one.
		assertFalse("secret".equals(AccountPreferences.getInstance().getExchangeServerAccountPassword()));
		assertTrue(SearchLogDao.getSearchLogs().isEmpty());
		assertEquals(activity.getString(R.string.setting_exchange_server_info_delete_success), latestToast());
		// Deletion also sends the refresh broadcast.
		assertFalse(refreshes.isEmpty());
	}

	/**
	 * Builds a model that carries only an id, which is all createExchangeSearchLog is given here.
	 */
	private static com.skt.prod.comm.lib.database.model.ExchangeContactModel exchangeContact() {
		com.skt.prod.comm.lib.database.model.ExchangeContactModel model = new com.skt.prod.comm.lib.database.model.ExchangeContactModel();
		model.setId(31L);
		return model;
	}
}
