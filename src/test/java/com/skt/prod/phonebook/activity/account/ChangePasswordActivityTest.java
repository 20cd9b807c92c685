/*
 * Checks the password screen in both its flows, built from an intent that carries the flow type,
 * an email request id and code, the login id and the previous password. The validation test drives
 * the two fields and reads the messages and enabled states, while the network tests click next and
 * read the reported API error. The create flow is run twice: with no stored account it hands over
 * to the terms screen, and with a stored anonymous account and the T account it calls CreateUser,
 * whose answer is fed in through reply().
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
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private static ChangePasswordActivity open(int flowType) {
		// Extras shared by both flows; 61 and AB12 are the request id and code that the create
		// flow later sends or forwards.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
				.putExtra("flowType", flowType).putExtra("emailReqId", 61L).putExtra("emailCode", "AB12")
				.putExtra("LOGIN_ID", "u@mail.example").putExtra("previousPassword", "oldpass1");
		return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
	}

	/**
	 * Sets the two fields directly; the assertions after each call rely on the screen reacting to
	 * setText at once.
	 */
	private static void type(ChangePasswordActivity activity, String password, String again) {
		activity.passwordInput.setText(password);
		activity.confirmPasswordInput.setText(again);
	}

	@Test
	public void nextNeedsAValidPasswordTypedTwice() {
		ChangePasswordActivity activity = open(ChangePasswordActivity.FLOW_TYPE_CHANGE_PASSWORD);
		// Three characters are invalid, and the second field stays disabled until the first one is
		// valid.
		type(activity, "abc", "");
		assertEquals(activity.getString(R.string.account_password_invalid), activity.validityMessage.getText().toString());
		assertFalse(activity.confirmPasswordInput.isEnabled());
		// newpass12 against newpass1: the first is valid but the two differ, so next stays off;
		// only two matching valid texts enable it.
		type(activity, "newpass12", "newpass1");
		assertEquals(activity.getString(R.string.account_password_valid), activity.validityMessage.getText().toString());
		assertEquals(activity.getString(R.string.account_password_not_same), activity.confirmValidityMessage.getText().toString());
		assertFalse(activity.nextButton.isEnabled());
		type(activity, "newpass12", "newpass12");
		assertEquals(activity.getString(R.string.account_password_same), activity.confirmValidityMessage.getText().toString());
		assertTrue(activity.nextButton.isEnabled());
	}

	@Test
	public void aChangeWithoutNetworkShowsTheErrorAndMayBeTriedAgain() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		ChangePasswordActivity activity = open(ChangePasswordActivity.FLOW_TYPE_CHANGE_PASSWORD);
		type(activity, "newpass12", "newpass12");
		click(activity.nextButton);
		assertEquals("99 ModifyPassword", nextApiError(activity));
		// inProgress is back to false after the failure, so next can be pressed again.
		assertFalse(activity.inProgress);
	}

	@Test
	public void createOnADeviceWithoutAccountGoesToTheTermsAndOtherwiseCreatesTheUser() throws Exception {
		ChangePasswordActivity activity = open(ChangePasswordActivity.FLOW_TYPE_CREATE_PASSWORD);
		assertEquals(activity.getString(R.string.button_next), activity.nextButton.getText().toString());
		type(activity, "newpass12", "newpass12");
		click(activity.nextButton);
		// With no stored account, next does not call the server but starts TermsActivity for
		// request code 403, passing EMAIL, the password and the email code on.
		ShadowActivity.IntentForResult terms = nextForResult(activity);
		assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(403, terms.requestCode);
		assertEquals(AuthType2.EMAIL, terms.intent.getSerializableExtra("auth_type"));
		assertEquals("newpass12", terms.intent.getStringExtra("password"));
		assertEquals("AB12", terms.intent.getStringExtra("emailCode"));

		// Now an account with an empty login id and no auth type is stored and the T account made
		// current, so the same click calls CreateUser.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		TestEnv.createTAccount();
		TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
		activity = open(ChangePasswordActivity.FLOW_TYPE_CREATE_PASSWORD);
		type(activity, "newpass12", "newpass12");
		click(activity.nextButton);
		assertEquals("99 CreateUser", nextApiError(activity));
		// reply() runs the task with result 0 and the given answer; the JSON it returns holds what
		// the task sent, including the request id 61 from the intent.
		JSONObject sent = reply(new ChangePasswordApiTask(activity, "u@mail.example", "newpass12", 61, "AB12"), 0,
				new JSONObject().put("LOGIN_ID", "u@mail.example"));
		assertEquals("u@mail.example", sent.getString("LOGIN_ID"));
		assertEquals("newpass12", sent.getString("LOGIN_PASSWORD"));
		assertEquals(61, sent.getLong("EMAIL_CHECK_REQ_ID"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The anonymous account became this email account.
		assertEquals("u@mail.example", AccountPreferences.getInstance().getLoginId());
		assertEquals(AuthType2.EMAIL, AccountPreferences.getInstance().getAuthType());
	}
}
