package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.activity.RegistTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchPasswordActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	@Test
	public void knownEmailGetsACodeAndTheNewCredentialsGoBackToLogin() throws Exception {
		SearchPasswordActivity activity = Robolectric.buildActivity(SearchPasswordActivity.class).setup().get();
		assertFalse(activity.nextButton.isEnabled());
		activity.emailInput.setText("u@mail.example");
		click(activity.nextButton);
		assertEquals("99 CheckExistLoginID", nextApiError(activity));
		assertFalse(activity.requesting);

		reply(new CreateUserTask2(activity, "u@mail.example"), 0, new JSONObject().put("RESULT_CODE", 1));
		assertEquals("99 RequestEmailCheck", nextApiError(activity));
		reply(new EmailAuthenticationTask2(activity, "u@mail.example"), 0, new JSONObject().put("EMAIL_CHECK_REQ_ID", 64));
		ShadowActivity.IntentForResult code = nextForResult(activity);
		assertEquals(EmailAuthenticationActivity.class.getName(), code.intent.getComponent().getClassName());
		assertEquals(2, code.intent.getIntExtra("flowType", 0));
		assertEquals(64, code.intent.getLongExtra("requestId", 0));

		shadowOf(activity).receiveResult(code.intent, Activity.RESULT_OK,
				new Intent().putExtra("LOGIN_ID", "u@mail.example").putExtra("login_pw", "newpass12"));
		RegistTestSupport.idle();
		assertTrue(activity.isFinishing());
		assertEquals("newpass12", shadowOf(activity).getResultIntent().getStringExtra("login_pw"));
	}

	@Test
	public void unknownOrMalformedEmailIsReported() throws Exception {
		SearchPasswordActivity activity = Robolectric.buildActivity(SearchPasswordActivity.class).setup().get();
		activity.emailInput.setText("u mail");
		click(activity.nextButton);
		assertEquals("100015 client", nextApiError(activity));
		activity.email = "nobody@mail.example";
		reply(new CreateUserTask2(activity, "nobody@mail.example"), 0, new JSONObject().put("RESULT_CODE", 0));
		assertEquals("100004 client", nextApiError(activity));
		assertFalse(activity.nextButton.isEnabled());
	}
}
