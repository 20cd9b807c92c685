/*
 * Tests the contact clean-up screens against device contacts created by a signed-in fixture.
 * `setUp` adds two identical contacts, one distinct contact and one with an empty name, then loads
 * contacts so that the clean-up manager has data to classify. `openArrange` starts the main
 * arrange screen through its own invoke method and waits until the manager's load task is neither
 * running nor on standby. The sub-screens are then launched directly, and their merge or delete
 * result is read back from the device's contact ids.
 */
package com.skt.prod.phonebook.activity.arrange;

import static com.skt.prod.phonebook.activity.SignedInFixture.addDeviceContact;
import static com.skt.prod.phonebook.activity.SignedInFixture.clickRow;
import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.latestToastText;
import static com.skt.prod.phonebook.activity.SignedInFixture.layOut;
import static com.skt.prod.phonebook.activity.SignedInFixture.loadContacts;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Contact clean-up: the arrange screen counts duplicate, similar and incomplete contacts, and its
 * sub-screens merge or delete them on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeActivitiesTest {
	/**
	 * Device contact ids returned by `addDeviceContact`, used to check which contacts survive a
	 * merge or delete.
	 */
	private long aliceA;
	private long aliceB;
	private long bob;
	private long empty;

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		// The two entries share a name and number, which gives the one duplicate group the merge
		// test expects.
		aliceA = addDeviceContact("Alice Kim", "01011112222");
		aliceB = addDeviceContact("Alice Kim", "01011112222");
		bob = addDeviceContact("Bob Lee", "01033334444");
		// A contact with an empty name, the one the incomplete-contact test deletes.
		empty = addDeviceContact("");
		loadContacts();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private static List<Long> deviceIds() {
		// Reads the ids straight from the device for the signed-in account, so the assertions see
		// what the screens wrote and not the app's cached list.
		return DeviceContacts.ids(TAccountHelper.getTAccount());
	}

	/** Opens the arrange screen from the drawer's entry and waits for its counts. */
	private ArrangeMainActivity openArrange() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		ArrangeMainActivity.invokeActivity(caller);
		ArrangeMainActivity arrange = SignedInFixture.launch(ArrangeMainActivity.class, shadowOf(caller).getNextStartedActivity());
		// The counts depend on the manager's background load; waiting for it to be neither running
		// nor on standby keeps the list from still showing the loading text.
		assertTrue(waitFor(() -> !CleanContactsManager.getInstance().isRunningOrStandbyLoadCleanDataTask()));
		// Lets the posted UI work that fills the list with counts run after the load ends.
		idle(100);
		return arrange;
	}

	@Test
	public void arrangeScreenCountsEachKindAndOpensTheDuplicates() throws Exception {
		ArrangeMainActivity arrange = openArrange();
		ListView list = layOut((ListView) arrange.findViewById(R.id.listMain));
		List<String> texts = shownTexts(list);
		assertTrue(texts.toString(), texts.contains("Duplicate contact"));
		assertTrue(texts.toString(), texts.contains("Incomplete contact"));
		// The loading text with a trailing dot must be gone, which shows the counts have replaced
		// it.
		assertFalse(texts.toString(), texts.contains(arrange.getString(R.string.arrange_main_loading) + "."));

		clickRow(list, list.getChildAt(0));
		Intent next = shadowOf(arrange).getNextStartedActivity();
		assertEquals(ArrangeDuplicateActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mergingDuplicatesLeavesOneContactOnTheDevice() throws Exception {
		openArrange();
		ArrangeDuplicateActivity duplicates = SignedInFixture.launch(ArrangeDuplicateActivity.class,
			new Intent().setClassName("com.skt.prod.phonebook", ArrangeDuplicateActivity.class.getName()));
		// Only the two identical contacts form a group, so exactly one group is offered for
		// merging.
		assertEquals(1, duplicates.cleanGroups.size());

		duplicates.findViewById(R.id.btnSave).performClick();

		// The inequality holds only when exactly one of the pair remains: a merge keeps one
		// contact and removes the other, so both present or both absent means failure.
		assertTrue("duplicates not merged", waitFor(() -> deviceIds().contains(aliceA) != deviceIds().contains(aliceB)));
		assertTrue(deviceIds().contains(bob));
		assertTrue(waitFor(() -> latestToastText() != null));
	}

	@Test
	public void deletingIncompleteContactsRemovesThemFromTheDevice() throws Exception {
		openArrange();
		ArrangeNeedlessActivity needless = SignedInFixture.launch(ArrangeNeedlessActivity.class,
			new Intent().setClassName("com.skt.prod.phonebook", ArrangeNeedlessActivity.class.getName()));
		// Clicking the header container before delete selects the listed entries, so the delete
		// button has something to act on.
		needless.findViewById(R.id.header_item_container).performClick();
		needless.findViewById(R.id.btnDel).performClick();

		// Polls until a dialog that has a positive button is showing, then returns that dialog;
		// otherwise the lambda yields null and the wait continues.
		Dialog confirm = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
			&& ShadowDialog.getLatestDialog().findViewById(R.id.llBtnPositive) != null ? ShadowDialog.getLatestDialog() : null);
		confirm.findViewById(R.id.llBtnPositive).performClick();

		assertTrue("incomplete contact not deleted", waitFor(() -> !deviceIds().contains(empty)));
		// The deletion must touch only the incomplete contact; the duplicates and the distinct
		// contact stay.
		assertTrue(deviceIds().contains(aliceA) && deviceIds().contains(aliceB) && deviceIds().contains(bob));
	}
}
