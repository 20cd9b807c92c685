/*
 * Checks the screen that asks for the current password, opened with the email extra while setUp()
 * stores an EMAIL account. Instead of waiting on a network, tests build the screen's own tasks and
 * feed results through reply(), so an error 11004 and a success with EMAIL_CHECK_REQ_ID can be
 * observed. The retry count in AccountPreferences persists across calls, which the lockout test
 * raises to five by hand.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.prod.phonebook.R;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPasswordActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
	}

	private static ConfirmPasswordActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPasswordActivity.class)
				.putExtra(Intent.EXTRA_EMAIL, "u@mail.example");
		return Robolectric.buildActivity(ConfirmPasswordActivity.class, intent).setup().get();
	}

	@Test
	public void theCurrentPasswordNeedsSixCharactersAndItsCheckTheNetwork() {
		ConfirmPasswordActivity activity = open();
		// "old" keeps next disabled and "oldpass1" enables it; with no network the Login call then
		// fails.
		activity.passwordInput.setText("old");
		assertFalse(activity.nextButton.isEnabled());
		activity.passwordInput.setText("oldpass1");
		click(activity.nextButton);
		assertEquals("99 Login", nextApiError(activity));
	}

	@Test
	public void wrongPasswordsAreCountedAndTheFifthBlocksTheCheck() throws Exception {
		ConfirmPasswordActivity activity = open();
		activity.passwordInput.setText("badpass1");
		// An 11004 answer shows the wrong-password dialog, counts one retry and clears the field.
		reply(new ConfirmPasswordApiTask(activity, "u@mail.example", "badpass1"), 11004, null);
		assertTrue(dialogTexts().contains(activity.getString(R.string.confirm_password_wrong_password)));
		assertEquals(1, AccountPreferences.getInstance().getPasswordRetryCount());
		assertEquals("", activity.passwordInput.getText().toString());

		// Four more retries make five; the next click shows the maximum-retry dialog without
		// sending Login, so nextApiError() is null.
		for (int i = 0; i < 4; i++) {
			AccountPreferences.getInstance().addPasswordRetryCount();
		}
		activity.passwordInput.setText("oldpass1");
		click(activity.nextButton);
		assertNull(nextApiError(activity));
		assertTrue(dialogTexts().contains(activity.getString(R.string.confirm_password_fail_max_password_retry_count)));
	}

	@Test
	public void forgotPasswordSendsAnEmailCodeFromTheNoticeScreen() throws Exception {
		ConfirmPasswordActivity activity = open();
		click(activity.findViewById(R.id.forgot_password));
		// Forgot password opens the notice screen for request code 407 rather than sending a
		// request itself.
		ShadowActivity.IntentForResult notice = nextForResult(activity);
		assertEquals(NotiEmailAuthenticationActivity.class.getName(), notice.intent.getComponent().getClassName());
		assertEquals(407, notice.requestCode);

		// Built from the very intent the confirm screen sent, so it carries the same login id on.
		NotiEmailAuthenticationActivity screen = Robolectric.buildActivity(NotiEmailAuthenticationActivity.class, notice.intent)
				.setup().get();
		click(screen.findViewById(R.id.next_btn));
		assertEquals("99 RequestEmailCheck", nextApiError(screen));
		// The EMAIL_CHECK_REQ_ID from the answer is passed on unchanged as requestId of the code
		// screen.
		reply(new NotiEmailAuthRequestTask(screen, "u@mail.example"), 0, new JSONObject().put("EMAIL_CHECK_REQ_ID", 63));
		ShadowActivity.IntentForResult code = nextForResult(screen);
		assertEquals(EmailAuthenticationActivity.class.getName(), code.intent.getComponent().getClassName());
		assertEquals(2, code.intent.getIntExtra("flowType", 0));
		assertEquals(63, code.intent.getLongExtra("requestId", 0));
		assertEquals("u@mail.example", code.intent.getStringExtra("LOGIN_ID"));
	}
}
