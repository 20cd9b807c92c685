/*
 * Tests the screen where the emailed code is typed. open passes flowType, LOGIN_ID and requestId
 * 61, the extras CreateNamedEmailActivity sends. One test follows an accepted four-character code
 * into password creation and back. The other follows an expired code, which triggers a fresh code
 * request, and then a manual resend whose reply replaces the stored request id. Server replies are
 * injected with reply instead of coming from a server.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailAuthenticationActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private static EmailAuthenticationActivity open(int flowType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailAuthenticationActivity.class)
				.putExtra("flowType", flowType).putExtra("LOGIN_ID", "u@mail.example").putExtra("requestId", 61L);
		return Robolectric.buildActivity(EmailAuthenticationActivity.class, intent).setup().get();
	}

	/**
	 * RESULT_CODE 0 together with DETAIL_RESULT_CODE 0 is the reply that lets the screen go on to
	 * password creation.
	 */
	private static JSONObject verified() throws Exception {
		return new JSONObject().put("RESULT_CODE", 0).put("DETAIL_RESULT_CODE", 0);
	}

	@Test
	public void fourCharacterCodeIsVerifiedAndOpensPasswordCreation() throws Exception {
		EmailAuthenticationActivity activity = open(1);
		// "AB1" leaves next disabled and "AB12" enables it, so the button depends on the code's
		// length.
		activity.codeInput.setText("AB1");
		assertFalse(activity.findViewById(R.id.next_btn).isEnabled());
		activity.codeInput.setText("AB12");
		assertTrue(activity.findViewById(R.id.next_btn).isEnabled());
		click(activity.findViewById(R.id.next_btn));
		// The click attempts VerifyEmail, which appears as error 99, so the verification reply is
		// supplied by hand below.
		assertEquals("99 VerifyEmail", nextApiError(activity));

		// The request built by the task carries the stored request id 61, the typed code and the
		// address, all checked from the returned JSON.
		JSONObject sent = reply(new EmailAuthCheckTask(activity, 61, "AB12", "u@mail.example"), 0, verified());
		assertEquals(61, sent.getLong("EMAIL_CHECK_REQ_ID"));
		assertEquals("AB12", sent.getString("EMAIL_CHECK_CODE"));
		assertEquals("u@mail.example", sent.getString("EMAIL_ADDR"));
		// Password creation opens with request code 409 and FLOW_TYPE_CREATE_PASSWORD. The code
		// and request id are forwarded as emailCode and emailReqId.
		ShadowActivity.IntentForResult password = nextForResult(activity);
		assertEquals(ChangePasswordActivity.class.getName(), password.intent.getComponent().getClassName());
		assertEquals(409, password.requestCode);
		assertEquals(ChangePasswordActivity.FLOW_TYPE_CREATE_PASSWORD, password.intent.getIntExtra("flowType", 0));
		assertEquals("AB12", password.intent.getStringExtra("emailCode"));
		assertEquals(61, password.intent.getLongExtra("emailReqId", 0));

		// RESULT_OK from the password screen finishes this one after the looper runs.
		shadowOf(activity).receiveResult(password.intent, Activity.RESULT_OK, null);
		RegistTestSupport.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void expiredCodeSendsANewOneAndResendReplacesTheRequest() throws Exception {
		EmailAuthenticationActivity activity = open(1);
		// The reply's own result: not verified, because the code expired.
		reply(new EmailAuthCheckTask(activity, 61, "AB12", "u@mail.example"), 0,
				new JSONObject().put("RESULT_CODE", 1).put("DETAIL_RESULT_CODE", 16006));
		// DETAIL_RESULT_CODE 16006 yields the error_membership_initpassword_11005 dialog. It also
		// starts a new RequestEmailCheck and empties the code field.
		assertTrue(dialogTexts().contains(activity.getString(R.string.error_membership_initpassword_11005)));
		assertEquals("99 RequestEmailCheck", nextApiError(activity));
		assertEquals("", activity.codeInput.getText().toString());

		// The resubmit button attempts another RequestEmailCheck.
		click(activity.findViewById(R.id.resubmit_btn));
		assertEquals("99 RequestEmailCheck", nextApiError(activity));
		// A reply with EMAIL_CHECK_REQ_ID 62 overwrites requestId 61 and shows the "sent" toast,
		// so later checks use the new id.
		reply(new EmailAuthRequestTask(activity, "u@mail.example", true), 0, new JSONObject().put("EMAIL_CHECK_REQ_ID", 62));
		assertEquals(62, activity.requestId);
		assertEquals(activity.getString(R.string.account_terms_privacy_toast_sent), ShadowToast.getTextOfLatestToast());
	}
}
