/*
 * Runs one first sync of device contacts through OemSyncManager and checks every effect: the
 * callback values, the new account, the status broadcast, the done notification, the saved
 * completed flag and the copied contact. Setup clears the saved completed flags and both managers'
 * caches so the sync takes its first-run path. The listener collects callback values into the two
 * lists, and the test polls them until the task reports it has finished.
 */
package com.skt.prod.phonebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The first sync of device contacts: it creates the T account, says so, copies the phone's
 * contacts into it and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class OemSyncManagerTest {
	/**
	 * Resets the app's shared singletons after each test so that this run's state does not reach
	 * other tests.
	 */
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	/**
	 * Filled by the task-finished callback; the test waits until it is non-empty before asserting.
	 */
	private final List<Integer> finished = new ArrayList<Integer>();
	/**
	 * Holds the toast message from each sync-end callback, in order.
	 */
	private final List<String> ended = new ArrayList<String>();

	@Test
	public void firstSyncCreatesTheAccountAndNotifiesTheUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.reset();
		Account phone = new Account("Phone", "com.android.localphone");
		DeviceContacts.add(phone, "Kim", "010-1234-5678");
		CoreTestSupport.signIn();
		// With the network off, the sync runs without any server exchange.
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();
		AccountPreferences prefs = AccountPreferences.getInstance();
		// The flags and the current account are set before the caches are cleared, so both
		// managers read this state instead of values cached earlier.
		prefs.setOemSyncCompleted(false);
		prefs.setCreateOemAccountCompleted(false);
		prefs.setCurrentAccount("TContacts", "com.skt.prod");
		TAccountHelper.getInstance().clearCache();
		OemSyncManager.getInstance().clearCache();

		OemSyncManager.getInstance().startOemSync(new OemSyncListener() {
			public void onOemSyncEnd(String toastMsg) {
				ended.add(toastMsg);
			}
			public void onOemSyncProgressUpdate(String statusStr, Integer... newValues) {
			}
			public void onOemSyncStart() {
			}
			public void onOemSyncTaskFinished(Integer result) {
				finished.add(result);
			}
		});
		// The sync finishes asynchronously, so waitFor polls until the finished callback has
		// delivered its result.
		CoreTestSupport.waitFor(() -> !finished.isEmpty());

		assertEquals(Integer.valueOf(1), finished.get(0));
		String done = app.getString(R.string.oem_contacts_sync_progress_done);
		assertEquals(done, ended.get(0));
		assertTrue(java.util.Arrays.asList(AccountManager.get(app).getAccounts()).contains(new Account("TContacts", "com.skt.prod")));
		boolean told = false;
		// Other broadcasts may be present; any intent with this action and STATUS_EXTRA equal to 1
		// counts.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			told |= "com.skt.prod.phonebook.TCONTACT_STATUS_CHANGED".equals(i.getAction()) && i.getIntExtra("STATUS_EXTRA", 0) == 1;
		}
		assertTrue("account creation not broadcast", told);
		boolean notified = false;
		// The done text may be in the notification's text extra or in its ticker text; either one
		// is accepted.
		for (Notification n : CoreTestSupport.notifications()) {
			notified |= done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
					|| done.equals(String.valueOf(n.tickerText));
		}
		assertTrue("no 'sync done' notification", notified);
		assertTrue(prefs.isOemSyncCompleted());
		// Only rows in the T account are listed, so this counts the copy and not the original
		// phone contact.
		List<Long> copied = DeviceContacts.ids(TAccountHelper.getTAccount());
		assertEquals("the phone contact is copied into the T account", 1, copied.size());
		assertEquals("Kim", DeviceContacts.value(copied.get(0), "vnd.android.cursor.item/name"));
	}
}
