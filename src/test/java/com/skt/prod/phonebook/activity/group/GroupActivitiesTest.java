/*
 * Exercises GroupAddActivity and GroupDeleteActivity against the device contacts provider, under
 * the T account type. Each test seeds groups with DeviceContacts.addGroup and then calls
 * loadContacts, so the app sees them before any screen opens. Outcomes are checked by querying the
 * provider through deviceGroups rather than by reading the screens. Writes to the provider
 * complete after the click returns, so the asserts poll with waitFor.
 */
package com.skt.prod.phonebook.activity.group;

import static com.skt.prod.phonebook.activity.SignedInFixture.layOut;
import static com.skt.prod.phonebook.activity.SignedInFixture.loadContacts;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Creating and deleting groups of the T account. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	/** Titles of the T account's groups in the device provider that are not deleted. */
	private static List<String> deviceGroups() {
		List<String> titles = new ArrayList<String>();
		// Rows whose deleted flag is set are excluded, so a group the app deleted no longer counts
		// even if the provider still keeps its row.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
			new String[] {"title"}, "deleted = 0 AND account_type = ?", new String[] {TAccountHelper.T_ACCOUNT_TYPE}, null);
		while (c.moveToNext()) {
			titles.add(c.getString(0));
		}
		c.close();
		return titles;
	}

	private static GroupAddActivity openAdd() {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		GroupAddActivity.invokeActivityForResult(caller, 1);
		return SignedInFixture.launch(GroupAddActivity.class, shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void aNamedGroupIsCreatedOnTheDevice() throws Exception {
		loadContacts();
		GroupAddActivity add = openAdd();
		((EditText) add.findViewById(R.id.group_add_name)).setText("Family");
		// The new group must appear in the provider, and the screen must then finish with
		// RESULT_OK.
		add.findViewById(R.id.llBottomButtonSub).performClick();

		assertTrue("group not created", waitFor(() -> deviceGroups().contains("Family")));
		assertTrue(waitFor(() -> add.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void anEmptyOrTakenNameIsRefused() throws Exception {
		DeviceContacts.addGroup(TAccountHelper.getTAccount(), "Family");
		loadContacts();
		GroupAddActivity add = openAdd();

		// With the name field empty, confirming starts the error dialog with code 100007 and
		// creates nothing.
		add.findViewById(R.id.llBottomButtonSub).performClick();
		Intent error = shadowOf(add).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(100007, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));

		SignedInFixture.idle(600);
		((EditText) add.findViewById(R.id.group_add_name)).setText("Family");
		add.findViewById(R.id.llBottomButtonSub).performClick();
		// A name already used on the device gives code 100008. The screen stays open and the
		// provider still holds exactly one group with that name.
		error = waitFor(() -> shadowOf(add).getNextStartedActivity());
		assertEquals(100008, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertFalse(add.isFinishing());
		assertEquals(1, java.util.Collections.frequency(deviceGroups(), "Family"));
	}

	@Test
	public void aConfirmedGroupDeleteRemovesItFromTheDevice() throws Exception {
		DeviceContacts.addGroup(TAccountHelper.getTAccount(), "Family");
		DeviceContacts.addGroup(TAccountHelper.getTAccount(), "Work");
		loadContacts();
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		GroupDeleteActivity.invokeActivity(caller);
		GroupDeleteActivity delete = SignedInFixture.launch(GroupDeleteActivity.class, shadowOf(caller).getNextStartedActivity());
		ListView list = (ListView) delete.findViewById(R.id.group_delete_list);

		View row = waitFor(() -> rowNamed(layOut(list), "Family"));
		assertNotNull(row);
		// The row's delete control asks for confirmation first; only the positive button of that
		// dialog removes the group.
		row.findViewById(R.id.rl_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.llBtnPositive).performClick();

		// Only the confirmed group is removed; the other seeded group must remain.
		assertTrue("group not deleted", waitFor(() -> !deviceGroups().contains("Family")));
		assertTrue(deviceGroups().contains("Work"));
	}

	/**
	 * Scans only the list's current children, so a row is found only after layout. Returns null
	 * otherwise, which keeps waitFor polling.
	 */
	private static View rowNamed(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.group_name);
			if (name != null && title.contentEquals(name.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
