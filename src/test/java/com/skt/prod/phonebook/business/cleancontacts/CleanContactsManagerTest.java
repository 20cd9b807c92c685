/*
 * Checks that the clean-contacts load runs in the background and puts two device contacts with the
 * same name and number into one duplicate group. Contacts are added to the T account after sign-up
 * with OEM sync marked complete. A receiver on the app's BroadcastManager records the update
 * action. The test waits for that broadcast before reading any manager results, because the groups
 * are read only after the load has announced them.
 */
package com.skt.prod.phonebook.business.cleancontacts;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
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
 * Clean contacts: duplicates (same name and number), similar and needless contacts are found in
 * the background and the screens are told the data is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanContactsManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void duplicatesAreFoundAndAnnounced() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		Account t = TAccountHelper.getTAccount();
		long kim1 = DeviceContacts.add(t, "Kim", "010-1111-2222");
		long kim2 = DeviceContacts.add(t, "Kim", "010-1111-2222");
		// A third contact with a different name and number must stay out of the duplicate group,
		// so exactly one group is expected.
		DeviceContacts.add(t, "Lee", "010-3333-4444");

		final List<String> heard = new ArrayList<String>();
		BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA"));

		CleanContactsManager manager = CleanContactsManager.getInstance();
		manager.startCleanContactsLoadTask(true);
		// Any received action ends the wait, because the filter admits only
		// UPDATED_CLEAN_CONTACTS_DATA.
		CoreTestSupport.waitFor(() -> !heard.isEmpty());

		// Kind 0 is the kind this test reads as duplicates, and the same kind is counted by
		// getGroupCount(0) below.
		ArrayList<CleanContactGroup> duplicates = manager.getGroupCloneData(0);
		assertEquals(1, duplicates.size());
		CleanContactGroup kims = duplicates.get(0);
		assertEquals(2, kims.size());
		// The ids are compared as sets, so the order of the two contacts inside the group does not
		// matter.
		java.util.HashSet<Long> ids = new java.util.HashSet<Long>();
		ids.add(kims.getCleanContactData(0).getRawContactId());
		ids.add(kims.getCleanContactData(1).getRawContactId());
		assertEquals(new java.util.HashSet<Long>(java.util.Arrays.asList(kim1, kim2)), ids);
		assertEquals(1, manager.getGroupCount(0));
	}
}
