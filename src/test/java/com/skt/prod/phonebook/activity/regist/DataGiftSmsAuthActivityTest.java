/*
 * Tests for how the data-gift SMS code screen handles the gift request's result. setUp sets up an
 * anonymous account, opens the screen for profile 21, number 01055556666 and capacity 500, reads
 * any pending API error, and answers an SMS check request with id 42. gift() builds
 * DataGiftSmsAuthTask with that id. Each test answers the task through reply with a chosen result
 * code, then checks the activity's result code, the "resultCode" extra of its result intent, and
 * whether the screen finishes.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataGiftSmsAuthActivityTest {

	private DataGiftSmsAuthActivity activity;

	@Before
	public void setUp() throws Exception {
		RegistTestSupport.prepare();
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", AuthType2.ANONYMOUS, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataGiftSmsAuthActivity.class)
				.putExtra("profileId", 21L).putExtra("PHONE_NUMBER", "01055556666").putExtra("dataCapacity", 500L);
		activity = Robolectric.buildActivity(DataGiftSmsAuthActivity.class, intent).setup().get();
		nextApiError(activity);
		reply(new SmsCheckRequestTask(activity, "01012345678", false), 0, new JSONObject().put("SMS_CHECK_REQ_ID", 42));
	}

	private DataGiftSmsAuthTask gift() {
		// Check request id 42 from setUp, SMS code "1234", profile 21, the recipient's number and
		// 500; the sent request must carry these values.
		return new DataGiftSmsAuthTask(activity, 42, "1234", 21, "01055556666", 500, "1234");
	}

	@Test
	public void sentGiftReturns25() throws Exception {
		// reply returns the request body that was sent, so its fields can be checked against
		// gift()'s arguments.
		JSONObject sent = reply(gift(), 0, new JSONObject());
		assertEquals(21, sent.getLong("CO_PROFILE_ID"));
		assertEquals("01055556666", sent.getString("CO_MOBILE_PHONE_NUMBER"));
		assertEquals(500, sent.getLong("SEND_DATA_SIZE"));
		assertEquals("1234", sent.getString("SMS_CHECK_CODE"));
		assertEquals(25, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failureReturns26WithTheServersCodeAndAWrongCodeStaysOnTheScreen() throws Exception {
		// 16008 reports the error as "code and API name" and keeps the screen open with resend
		// enabled. 15001 ends the screen with 26 and the server's code in the extra.
		reply(gift(), 16008, null);
		assertEquals("16008 SendDataGift", nextApiError(activity));
		assertTrue(activity.resendButton.isEnabled());
		assertTrue(!activity.isFinishing());

		reply(gift(), 15001, null);
		assertEquals(26, shadowOf(activity).getResultCode());
		assertEquals(15001, shadowOf(activity).getResultIntent().getIntExtra("resultCode", 0));
	}

	@Test
	public void outOfSyncGiftIsRetriedOnlyAfterTheFullSync() throws Exception {
		// 15000 before the full sync is complete ends the screen at once, carrying 15000.
		reply(gift(), 15000, null);
		assertEquals(15000, shadowOf(activity).getResultIntent().getIntExtra("resultCode", 0));

		// The finishing flag is reset so that the same activity can be checked again.
		shadowOf(activity).resetIsFinishing();
		AccountPreferences.getInstance().setGetAllDataCompleted(true);
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		reply(gift(), 15000, null);
		// Sent again half a second later; here that second send fails offline.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(99, shadowOf(activity).getResultIntent().getIntExtra("resultCode", 0));
	}

	@Test
	public void giftTheServerKeepsRefusingAfterTheFullSyncEndsAfterFiveRetries() throws Exception {
		AccountPreferences.getInstance().setGetAllDataCompleted(true);
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		// After the full sync, six 15000 answers in a row exhaust the retries; the screen finishes
		// and passes on 15000.
		for (int i = 0; i < 6; i++) {
			reply(gift(), 15000, null);
		}
		assertTrue(activity.isFinishing());
		assertEquals(15000, shadowOf(activity).getResultIntent().getIntExtra("resultCode", 0));
	}
}
