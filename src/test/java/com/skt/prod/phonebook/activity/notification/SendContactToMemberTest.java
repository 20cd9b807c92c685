/*
 * Runs a contact share across two member devices end to end. On the sender's install, two device
 * contacts are added and synced, and one is sent to the other member from the transfer screen. On
 * the receiver's install, the notification list must show the share naming both the sender and the
 * contact. Its OK button must then write the contact into the receiver's device contacts.
 */
package com.skt.prod.phonebook.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.multicheck.TransferSelectActivity;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

/** A member sends a contact to another member, who is told by the notification sync and saves it. */
@RunWith(RobolectricTestRunner.class)
public class SendContactToMemberTest {

	@Test
	public void aSentContactIsShownToTheReceiverWhoSavesIt() throws Exception {
		Accounts.Device sender = TestEnv.member("Kim Minsu", "01011112222");
		Accounts.Device receiver = TestEnv.member("Park Jiwoo", "01033334444");

		TestEnv.install(sender);
		// dana holds the raw id of the contact to share. The receiver is also added so that the
		// transfer list can offer a row with their name.
		long dana = DeviceContacts.add(TAccountHelper.getTAccount(), "Choi Dana", "010-5555-6666");
		DeviceContacts.add(TAccountHelper.getTAccount(), "Park Jiwoo", "010-3333-4444");
		TestEnv.serverSync();
		SignedInFixture.loadContacts();
		// A bare activity acts as the caller for the static launcher; the intent it starts is then
		// used to build the transfer screen.
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		TransferSelectActivity.invokeActivityForContactTransfer(caller, dana);
		TransferSelectActivity transfer = Robolectric.buildActivity(TransferSelectActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().visible().get();
		ListView list = (ListView) transfer.findViewById(R.id.transferListview);
		// Waits for the receiver's row to appear in the list before clicking it.
		SignedInFixture.clickRow(list, SignedInFixture.waitFor(() -> SignedInFixture.rowOf(list, "Park Jiwoo")));
		ProfileTestEnv.click(transfer.findViewById(R.id.transferShareBtn));
		ProfileTestEnv.confirmDialog();
		// Waiting for the transfer screen to finish makes sure the share is done before the
		// receiver's side starts.
		TestEnv.await(transfer::isFinishing);

		FakeContactsProvider contacts = TestEnv.install(receiver);
		NotificationListActivity notifications = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
		// the adapter pads an empty list with a null row
		TestEnv.await(() -> notifications.notiItems.get(0) != null);
		// Kept so that the later wait can tell when this same item has moved into filterItems.
		NotificationItem sent = notifications.notiItems.get(0);
		View row = notifications.adapter.getView(0, null, notifications.listView);
		String shown = ProfileTestEnv.shownText(row);
		assertTrue(shown, shown.contains("Kim Minsu") && shown.contains("Choi Dana"));
		ProfileTestEnv.click(row.findViewById(R.id.btn_ok_noti));
		TestEnv.await(() -> notifications.filterItems.contains(sent));

		Cursor c = contacts.getDatabase().rawQuery("SELECT r.display_name, d.data1 FROM raw_contacts r JOIN data d"
				+ " ON d.raw_contact_id = r._id WHERE d.mimetype = ?", new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
		assertTrue("the contact was not saved", c.moveToFirst());
		assertEquals("Choi Dana", c.getString(0));
		// Only digits are compared, so the stored formatting of the number does not matter. The
		// query reads the first phone row.
		assertEquals("01055556666", c.getString(1).replaceAll("\\D", ""));
		c.close();
	}
}
