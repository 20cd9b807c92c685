/*
 * Tests the multi-select edit screen. Type 0 with group 0 lists every contact for deletion and
 * group changes; type 3 with a group id adds members to that group. Each test writes contacts to
 * the device provider, loads them into the app's cache with loadContacts, then launches the screen
 * from the intent invokeActivity recorded on a bare caller. Provider writes finish later, so
 * results are polled with waitFor.
 */
package com.skt.prod.phonebook.activity.multicheck;

import static com.skt.prod.phonebook.activity.SignedInFixture.addDeviceContact;
import static com.skt.prod.phonebook.activity.SignedInFixture.clickRow;
import static com.skt.prod.phonebook.activity.SignedInFixture.dialogMessage;
import static com.skt.prod.phonebook.activity.SignedInFixture.loadContacts;
import static com.skt.prod.phonebook.activity.SignedInFixture.rowOf;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The multi-select edit screen the main screen's "Edit" opens. */
@RunWith(RobolectricTestRunner.class)
public class MultiCheckActivityTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private static MultiCheckActivity open(int type, long groupId) {
		// A bare Activity serves only as the caller whose shadow records the intent invokeActivity
		// starts.
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		MultiCheckActivity.invokeActivity(caller, type, groupId);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return SignedInFixture.launch(MultiCheckActivity.class, intent);
	}

	@Test
	public void checkedContactsAreDeletedFromTheDevice() throws Exception {
		long alice = addDeviceContact("Alice Kim", "01011112222");
		long bob = addDeviceContact("Bob Lee", "01033334444");
		loadContacts();

		MultiCheckActivity screen = open(0, 0L);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertNotNull(rowOf(list, "Bob Lee"));
		// Checking one row makes the count 1, and the confirm message then mentions that count.
		clickRow(list, rowOf(list, "Alice Kim"));
		assertEquals(1, screen.adapter.getCheckItemCount());

		screen.findViewById(R.id.llGroupDel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(dialogMessage(confirm).contains("1"));
		confirm.findViewById(R.id.llBtnPositive).performClick();

		// The delete runs in the background, so the T account's raw ids in the provider are polled
		// until Alice's is gone. Bob's must remain, and the list must drop Alice's row.
		assertTrue("the checked contact was not deleted",
			waitFor(() -> !DeviceContacts.ids(com.skt.prod.phonebook.account.TAccountHelper.getTAccount()).contains(alice)));
		assertTrue(DeviceContacts.ids(com.skt.prod.phonebook.account.TAccountHelper.getTAccount()).contains(bob));
		assertTrue(waitFor(() -> rowOf(list, "Alice Kim") == null));
		assertNotNull(rowOf(list, "Bob Lee"));
	}

	@Test
	public void checkedContactsAreAddedToTheGroup() throws Exception {
		// addGroup returns the provider's group row id. The cache gives the group its own id,
		// looked up by title; the lambda yields null until the cached list contains "Family".
		long family = DeviceContacts.addGroup(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), "Family");
		long alice = addDeviceContact("Alice Kim", "01011112222");
		addDeviceContact("Bob Lee", "01033334444");
		loadContacts();
		long groupId = waitFor(() -> {
			for (com.skt.prod.phonebook.database.model.GroupModel g : com.skt.prod.phonebook.database.ContactCache.getInstance().getGroupList()) {
				if ("Family".equals(g.getTitle())) {
					return g.getId();
				}
			}
			return null;
		});

		// The group header's "add members".
		MultiCheckActivity screen = open(3, groupId);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		clickRow(list, waitFor(() -> rowOf(list, "Alice Kim")));
		screen.findViewById(R.id.llBottomButtonSub).performClick();

		// Adding is confirmed when Alice's group-membership data row holds the provider id of
		// "Family" as text.
		assertTrue("member not added", waitFor(() -> String.valueOf(family).equals(
			DeviceContacts.value(alice, android.provider.ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE))));
	}

	@Test
	public void groupButtonListsEveryGroupForTheCheckedContacts() throws Exception {
		DeviceContacts.addGroup(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), "Family");
		DeviceContacts.addGroup(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), "Work");
		addDeviceContact("Alice Kim", "01011112222");
		addDeviceContact("Bob Lee", "01033334444");
		loadContacts();

		MultiCheckActivity screen = open(0, 0L);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		clickRow(list, waitFor(() -> rowOf(list, "Alice Kim")));
		clickRow(list, rowOf(list, "Bob Lee"));
		screen.findViewById(R.id.llGroupMod).performClick();
		// Idling lets the group dialog show before it is fetched.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The dialog's ListView has no child rows until it is laid out. Two groups give two rows,
		// with "Work" second.
		SignedInFixture.layOut(groups);
		assertEquals(2, groups.getChildCount());
		assertEquals("Work", ((android.widget.TextView) groups.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void withNothingToEditTheScreenCloses() throws Exception {
		// With no contacts loaded, the screen finishes during launch.
		loadContacts();
		MultiCheckActivity screen = open(0, 0L);
		assertTrue(screen.isFinishing());
	}
}
