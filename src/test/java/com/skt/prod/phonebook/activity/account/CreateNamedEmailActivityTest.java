/*
 * Drives the email sign-up screen under Robolectric: typing an address decides whether the next
 * button is enabled, and clicking it starts an existence check. Server answers are fed in by hand
 * with reply, so each branch can be followed without a server. The first test follows a new
 * address through the email-code request into EmailAuthenticationActivity and back. The second
 * follows a taken address to EmailAccountExistActivity and its login and retry buttons. Every test
 * starts from RegistTestSupport.prepare.
 */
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
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateNamedEmailActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	@Test
	public void validEmailIsCheckedAndANewOneGetsAnEmailCode() throws Exception {
		CreateNamedEmailActivity activity = Robolectric.buildActivity(CreateNamedEmailActivity.class).setup().get();
		activity.emailInput.setText("new@mail");
		assertFalse(activity.nextButton.isEnabled());
		activity.emailInput.setText("new@mail.example");
		assertTrue(activity.nextButton.isEnabled());
		click(activity.nextButton);
		// Clicking next attempts CheckExistLoginID, and it shows up here as the error text "99
		// CheckExistLoginID". The test therefore builds the task itself and supplies the reply on
		// the following line.
		assertEquals("99 CheckExistLoginID", nextApiError(activity));

		// RESULT_CODE 0 for this address is the branch that goes on to request an email code, seen
		// as the RequestEmailCheck attempt that follows.
		reply(new CreateUserTask(activity, "new@mail.example"), 0, new JSONObject().put("RESULT_CODE", 0));
		assertEquals("99 RequestEmailCheck", nextApiError(activity));
		// reply returns the JSON the task would send, so the address it carries can be checked.
		// The reply's EMAIL_CHECK_REQ_ID 61 must reappear as the requestId extra.
		JSONObject sent = reply(new EmailAuthenticationTask(activity, "new@mail.example"), 0,
				new JSONObject().put("EMAIL_CHECK_REQ_ID", 61));
		assertEquals("new@mail.example", sent.getString("EMAIL_ADDR"));
		// The code screen is opened for a result with request code 407 and flowType 1, and
		// LOGIN_ID carries the typed address.
		ShadowActivity.IntentForResult code = nextForResult(activity);
		assertEquals(EmailAuthenticationActivity.class.getName(), code.intent.getComponent().getClassName());
		assertEquals(407, code.requestCode);
		assertEquals(1, code.intent.getIntExtra("flowType", 0));
		assertEquals(61, code.intent.getLongExtra("requestId", 0));
		assertEquals("new@mail.example", code.intent.getStringExtra("LOGIN_ID"));

		// Returning RESULT_OK from the code screen and idling the looper lets the activity handle
		// the result, after which it finishes.
		shadowOf(activity).receiveResult(code.intent, Activity.RESULT_OK, null);
		RegistTestSupport.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void usedEmailOpensTheAccountExistsScreenWhichOffersLogin() throws Exception {
		CreateNamedEmailActivity activity = Robolectric.buildActivity(CreateNamedEmailActivity.class).setup().get();
		// emailText is set directly because this test skips typing and clicking and feeds the
		// reply straight in.
		activity.emailText = "old@mail.example";
		// RESULT_CODE 1 takes the other branch: EmailAccountExistActivity is opened with request
		// code 416 instead of an email-code request.
		reply(new CreateUserTask(activity, "old@mail.example"), 0, new JSONObject().put("RESULT_CODE", 1));
		ShadowActivity.IntentForResult exists = nextForResult(activity);
		assertEquals(EmailAccountExistActivity.class.getName(), exists.intent.getComponent().getClassName());
		assertEquals(416, exists.requestCode);

		// The exists screen is built from the intent the first activity queued, so the extras it
		// shows are the ones that activity sent.
		EmailAccountExistActivity screen = Robolectric.buildActivity(EmailAccountExistActivity.class, exists.intent).setup().get();
		assertEquals(screen.getString(R.string.account_email_exist_info, "old@mail.example"),
				((TextView) screen.findViewById(R.id.checkExistEmailResult)).getText().toString());
		click(screen.findViewById(R.id.emailLoginBtn));
		ShadowActivity.IntentForResult login = nextForResult(screen);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("old@mail.example", login.intent.getStringExtra("email_addr"));
		// After the login button has opened LoginActivity with the address under "email_addr", the
		// retry button simply finishes the screen.
		click(screen.findViewById(R.id.emailRetryBtn));
		assertTrue(screen.isFinishing());
	}
}
