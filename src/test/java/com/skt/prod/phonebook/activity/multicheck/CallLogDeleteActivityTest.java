/*
 * Tests the call-log delete screen against FakeCallLogProvider, registered under the CallLog
 * authority. setUp seeds two calls and reloads CallLogManager's cache, then waits until both are
 * listed. Each test opens the screen from the intent invokeActivity builds, and tearDown clears
 * the cache again so later tests start without these calls.
 */
package com.skt.prod.phonebook.activity.multicheck;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.CallLog;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.profile.FakeCallLogProvider;
import com.skt.prod.phonebook.business.CallLogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Deleting call-log entries from the main screen's recent-calls "Edit". */
@RunWith(RobolectricTestRunner.class)
public class CallLogDeleteActivityTest {
	private FakeCallLogProvider calls;

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		// Registering under CallLog.AUTHORITY routes the app's resolver queries and deletes to the
		// fake.
		calls = Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
		long now = System.currentTimeMillis();
		calls.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 60000);
		calls.addCall("01099998888", CallLog.Calls.MISSED_TYPE, now - 120000);
		// The cache is cleared before the reload so entries from earlier tests cannot count. The
		// reload finishes later, hence the wait for exactly two entries.
		CallLogManager.getInstance().clearCache();
		CallLogManager.getInstance().reLoadCallLogCacheList();
		waitFor(() -> CallLogManager.getInstance().getCallLogList().size() == 2);
	}

	@After
	public void tearDown() {
		CallLogManager.getInstance().clearCache();
		SignedInFixture.cleanUp();
	}

	@Test
	public void allSelectedCallsAreDeletedFromTheDeviceLog() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		CallLogDeleteActivity.invokeActivity(caller);
		// The screen is launched with the exact intent the caller recorded, so it gets the same
		// extras the main screen would send.
		CallLogDeleteActivity screen = SignedInFixture.launch(CallLogDeleteActivity.class, shadowOf(caller).getNextStartedActivity());
		idle(600);
		assertEquals(2, screen.adapter.getCount());

		// Select-all checks both rows; the 600 ms idle lets the check state settle before delete
		// opens its confirm dialog.
		screen.findViewById(R.id.selectAllMain).performClick();
		idle(600);
		screen.findViewById(R.id.llGroupDel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.llBtnPositive).performClick();

		// The delete runs in the background, so the fake provider is polled until it holds no
		// rows.
		assertTrue("calls not deleted", waitFor(() -> calls.count() == 0));
	}

	@Test
	public void typingANumberListsOnlyTheCallsThatMatch() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		CallLogDeleteActivity.invokeActivity(caller);
		CallLogDeleteActivity screen = SignedInFixture.launch(CallLogDeleteActivity.class, shadowOf(caller).getNextStartedActivity());
		idle(600);
		assertEquals(2, screen.adapter.getCount());

		// "9999" occurs only in 01099998888, so after the filter runs, one of the two calls
		// remains.
		screen.searchEditText.setText("9999");

		assertTrue("the search did not narrow the list", waitFor(() -> screen.adapter.getCount() == 1));
	}
}
