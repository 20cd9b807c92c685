/*
 * Opens SelectContactsActivity for the T account with request code 6, using the for-result intent
 * the caller recorded. The test unchecks one contact, confirms, and reads the result code and the
 * id list under SELECTED_CONTACT_LIST from the screen's result.
 */
package com.skt.prod.phonebook.activity.multicheck;

import static com.skt.prod.phonebook.activity.SignedInFixture.addDeviceContact;
import static com.skt.prod.phonebook.activity.SignedInFixture.clickRow;
import static com.skt.prod.phonebook.activity.SignedInFixture.rowOf;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.SignedInFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Choosing contacts of an account to copy or move (for the account copy/move setting). */
@RunWith(RobolectricTestRunner.class)
public class SelectContactsActivityTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theContactsLeftCheckedAreReturned() throws Exception {
		long alice = addDeviceContact("Alice Kim", "01011112222");
		long bob = addDeviceContact("Bob Lee", "01033334444");
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		// getNextStartedActivityForResult returns the intent together with the request code, 6,
		// that the caller passed.
		SelectContactsActivity.invokeActivityForResult(caller, TAccountHelper.getTAccount(), 6);
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		SelectContactsActivity screen = SignedInFixture.launch(SelectContactsActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.listview);

		// Rows appear only after the contacts finish loading; waitFor returns Bob's row once it
		// exists.
		View row = waitFor(() -> rowOf(list, "Bob Lee"));
		assertNotNull(row);
		assertNotNull(rowOf(list, "Alice Kim"));
		// With no earlier choice every contact starts checked; the tap takes Bob out.
		assertEquals(2, screen.adapter.getCheckItemCount());
		clickRow(list, row);
		// Idling lets the tap's posted work finish before the confirm button is pressed.
		SignedInFixture.idle(600);
		screen.findViewById(R.id.llBottomButtonSub).performClick();

		assertTrue(screen.isFinishing());
		// The screen finishes with code 22. The ids come back as a serializable ArrayList<Long>
		// holding only Alice.
		assertEquals(22, shadowOf(screen).getResultCode());
		ArrayList<Long> ids = (ArrayList<Long>) shadowOf(screen).getResultIntent().getSerializableExtra("SELECTED_CONTACT_LIST");
		assertEquals(1, ids.size());
		assertEquals(Long.valueOf(alice), ids.get(0));
		assertTrue(!ids.contains(bob));
	}
}
