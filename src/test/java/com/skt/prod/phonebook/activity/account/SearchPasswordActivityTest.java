/*
 * Tests the password-recovery entry screen. An address must be typed before next is enabled, and
 * malformed text is rejected on the device with code 100015 without a request. An address the
 * server does not know yields 100004 and disables next again.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.skt.prod.phonebook.activity.RegistTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchPasswordActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	@Test
	public void anEmailIsNeededAndItsCheckNeedsTheNetwork() {
		SearchPasswordActivity activity = Robolectric.buildActivity(SearchPasswordActivity.class).setup().get();
		// With the field empty, next starts disabled.
		assertFalse(activity.nextButton.isEnabled());
		activity.emailInput.setText("u@mail.example");
		click(activity.nextButton);
		assertEquals("99 CheckExistLoginID", nextApiError(activity));
		// requesting is false again after the failed CheckExistLoginID attempt.
		assertFalse(activity.requesting);
	}

	@Test
	public void unknownOrMalformedEmailIsReported() throws Exception {
		SearchPasswordActivity activity = Robolectric.buildActivity(SearchPasswordActivity.class).setup().get();
		activity.emailInput.setText("u mail");
		click(activity.nextButton);
		// "u mail" fails with 100015, marked "client", before any request is made.
		assertEquals("100015 client", nextApiError(activity));
		activity.email = "nobody@mail.example";
		// RESULT_CODE 0 from CreateUserTask2 yields error 100004 and leaves next disabled.
		reply(new CreateUserTask2(activity, "nobody@mail.example"), 0, new JSONObject().put("RESULT_CODE", 0));
		assertEquals("100004 client", nextApiError(activity));
		assertFalse(activity.nextButton.isEnabled());
	}
}
