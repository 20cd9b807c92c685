/*
 * Tests for choosing recipients of a shared contact card and for ContactSyncTask's batched send.
 * The first two tests sign in with device contacts, launch the screen through
 * invokeActivityForContactTransfer with the shared contact's id, and drive its list and buttons.
 * The last two build the activity without starting it, fill selectedItems directly, and run
 * doInBackground on the test thread with RecordingTask, which records each batch in place of the
 * server call. setUp marks the profile name as filled and tearDown clears that flag along with the
 * fixture, so the state does not carry into other tests.
 */
package com.skt.prod.phonebook.activity.multicheck;

import static com.skt.prod.phonebook.activity.SignedInFixture.addDeviceContact;
import static com.skt.prod.phonebook.activity.SignedInFixture.clickRow;
import static com.skt.prod.phonebook.activity.SignedInFixture.loadContacts;
import static com.skt.prod.phonebook.activity.SignedInFixture.rowOf;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Sending a contact card to other users. */
@RunWith(RobolectricTestRunner.class)
public class TransferSelectActivityTest {

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		ProfileDao.setMyProfileNameFilled(true);
	}

	@After
	public void tearDown() {
		ProfileDao.clearMyProfileNameFilled();
		SignedInFixture.cleanUp();
	}

	@Test
	public void sendingACardToARecipientReachesTheServerCallAndShowsItsError() throws Exception {
		// Alice's id is the contact being shared, so she must be left out of the recipients.
		long alice = addDeviceContact("Alice Kim", "01011112222");
		addDeviceContact("Bob Lee", "01033334444");
		loadContacts();
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		TransferSelectActivity.invokeActivityForContactTransfer(caller, alice);
		TransferSelectActivity transfer = SignedInFixture.launch(TransferSelectActivity.class, shadowOf(caller).getNextStartedActivity());
		ListView list = (ListView) transfer.findViewById(R.id.transferListview);

		View bob = waitFor(() -> rowOf(list, "Bob Lee"));
		assertNotNull(bob);
		assertNull("the shared contact is not offered as its own recipient", rowOf(list, "Alice Kim"));
		clickRow(list, bob);
		assertEquals(1, transfer.selectedItems.size());
		assertTrue(transfer.findViewById(R.id.transferShareBtn).isEnabled());

		transfer.findViewById(R.id.transferShareBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation dialog's positive button starts the send.
		confirm.findViewById(R.id.llBtnPositive).performClick();

		// No network here: the send fails and the error for SendContacts is shown; the screen stays.
		Intent error = waitFor(() -> shadowOf(transfer).getNextStartedActivity());
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals("SendContacts", error.getStringExtra("HANDLE_API_ERROR_API_NAME"));
		// 99 is the result code of a send made with no network.
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		// Once the failed send has ended, the screen no longer holds the task.
		assertNull(transfer.sendContactsTask);
	}

	@Test
	public void aTypedNumberOfAContactsProfileAddsThatContact() throws Exception {
		long alice = addDeviceContact("Alice Kim", "01011112222");
		addDeviceContact("Choi Min", "01022223333");
		loadContacts();
		TestEnv.settle();
		// Choi's connected profile, as a full download brings it, lists a second mobile number.
		JSONObject phone = new JSONObject().put("PROFILE_ATTR_ID", 71).put("TYPE", 1).put("ATTR_NAME", "2/")
				.put("ATTR_VALUE", "01055556666").put("PRIMARY_YN", "N").put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 0);
		JSONObject profile = new JSONObject().put("PROFILE_ID", 600).put("USER_ID", 601).put("ACTIVE_YN", "Y").put("NAME", "Choi")
				.put("MOBILE_PHONE_NUMBER", "01022223333").put("MY_CONNECTION_LEVEL", 3).put("PROFILE_ATTR_LIST", new JSONArray().put(phone));
		SyncResponse page = GetAllDataRequest.processResults(new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1)
				.put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 3).put("PAYLOAD_LIST", new JSONArray().put(profile)));
		// The page is stored as a full download would store it: its payload type picks the DAO
		// that syncs the profile and its attribute list. The cache reload then makes the second
		// number known to the screen.
		page.getPayloadType().getSyncDAO().sync(page.getPayloadList());
		ContactCache.getInstance().reloadContactList();
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		TransferSelectActivity.invokeActivityForContactTransfer(caller, alice);
		TransferSelectActivity transfer = SignedInFixture.launch(TransferSelectActivity.class, shadowOf(caller).getNextStartedActivity());
		waitFor(() -> rowOf((ListView) transfer.findViewById(R.id.transferListview), "Choi Min"));

		// The typed number belongs only to Choi's server profile, not to his device entry. Adding
		// it must still select the contact Choi Min, not a bare number.
		transfer.searchInput.setText("01055556666");
		transfer.findViewById(R.id.transferCustomNumberAddContainer).performClick();
		assertEquals(1, transfer.selectedItems.size());
		assertEquals("Choi Min", transfer.selectedItems.get(0).getName());
	}

	/** Records the batches instead of sending them. */
	private static final class RecordingTask extends ContactSyncTask {
		/**
		 * Each batch is copied when it is sent, so the record does not change if the task's list
		 * changes later.
		 */
		final List<List<String>> batches = new ArrayList<List<String>>();
		final List<String> commits = new ArrayList<String>();
		final List<String> transactions = new ArrayList<String>();
		/**
		 * Zero-based index of the batch that is answered with 500; -1 lets every batch succeed.
		 */
		int failAt = -1;

		RecordingTask(TransferSelectActivity activity) {
			super(activity, (byte) 0);
		}

		@Override
		protected ApiResponse sendBatch(ArrayList<String> numbers, String transactionId, String commitYn) {
			batches.add(new ArrayList<String>(numbers));
			commits.add(commitYn);
			transactions.add(transactionId);
			ApiResponse response = new ApiResponse();
			// The batch's index is the list size minus one. With failAt 1, the first call gives
			// index 0 and result 0, and the second gives index 1 and result 500.
			response.mResultCode = batches.size() - 1 == failAt ? 500 : 0;
			return response;
		}

		/**
		 * The empty overrides keep the task away from the UI of an activity that was never
		 * started.
		 */
		@Override
		protected void onProgressUpdate(Object[] values) {
		}

		@Override
		protected void onSendResult(ApiResponse response) {
		}
	}

	/**
	 * Adds count distinct numbers made of 010 and an eight-digit index, e.g. i = 7 gives
	 * "01000000007". It then adds the first `duplicates` of those numbers again, each as a repeat.
	 */
	private static TransferSelectActivity withRecipients(int count, int duplicates) {
		// get() without setup: the activity is built but not created, and only its selectedItems
		// list is used.
		TransferSelectActivity activity = Robolectric.buildActivity(TransferSelectActivity.class).get();
		for (int i = 0; i < count; i++) {
			activity.selectedItems.add(new ContactEntry(new ContactData(), String.format("010%08d", i)));
		}
		for (int i = 0; i < duplicates; i++) {
			activity.selectedItems.add(new ContactEntry(new ContactData(), String.format("010%08d", i)));
		}
		return activity;
	}

	@Test
	public void recipientsGoInBatchesOfFiftyUnderOneTransactionWithTheLastCommitted() {
		// The 5 repeats are dropped, so 120 distinct numbers go out in batches of 50, 50 and 20.
		// All batches share one transaction id, and only the last is marked "Y".
		RecordingTask task = new RecordingTask(withRecipients(120, 5));
		task.doInBackground(new Object[0]);

		assertEquals(3, task.batches.size());
		assertEquals(50, task.batches.get(0).size());
		assertEquals(50, task.batches.get(1).size());
		assertEquals(20, task.batches.get(2).size());
		assertEquals(java.util.Arrays.asList("N", "N", "Y"), task.commits);
		assertEquals(1, new java.util.HashSet<String>(task.transactions).size());
		assertEquals(120, task.syncedCount);
	}

	@Test
	public void aFailedBatchStopsTheSend() {
		RecordingTask task = new RecordingTask(withRecipients(120, 0));
		// The second batch fails, so the third is never sent and only the first 50 count as
		// synced.
		task.failAt = 1;
		task.doInBackground(new Object[0]);

		assertEquals(2, task.batches.size());
		assertEquals(50, task.syncedCount);
	}
}
