/*
 * Tests the SMS check screen for a reporter number: offline, its starter opens the API error
 * screen instead, and a check reply with an empty SMS_CHECK_TOKEN counts as a failure.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizcommSmsAuthActivityTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
	}

	@Test
	public void offlineTheSmsScreenIsNotOpened() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The starter checks the network before it launches anything, so offline the only launch
		// is HandleApiErrorDialog and the queue is then empty.
		BizcommSmsAuthActivity.invokeActivityForResult(caller, "01077778888", 502);
		// The error screen opens instead of the SMS screen.
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void aReplyWithoutTokenIsAFailure() throws Exception {
		Intent intent = new Intent(SearchAreaFixture.signedUpUserOffline(), BizcommSmsAuthActivity.class)
				.putExtra("PHONE_NUMBER", "01077778888");
		BizcommSmsAuthActivity activity = Robolectric.buildActivity(BizcommSmsAuthActivity.class, intent).setup().get();
		// The flag is set by hand so the test can see the failed reply clear it and let the user
		// try again.
		activity.requesting = true;
		// The task is given the number, a request id of 9 and a code; an empty token in the reply
		// keeps the screen open.
		new SmsAuthCheckTask(activity, "01077778888", 9L, "123456").onSuccess(new JSONObject("{SMS_CHECK_TOKEN:''}"));
		assertFalse(activity.isFinishing());
		assertFalse(activity.requesting);
	}
}
