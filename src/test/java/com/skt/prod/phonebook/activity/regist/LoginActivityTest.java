/*
 * Tests the email and social login screen by typing into its fields, clicking its buttons, and
 * feeding replies to its tasks with RegistTestSupport.reply. With no network, each request path
 * ends in a nextApiError string of the form "code name"; refusals made on the device use the name
 * "client". Validation messages are read as plain text with nextApiErrorText. Several tests set
 * the activity's loginId, password, oauthModel or isLoginInProgress before a reply, so the
 * callbacks see a login in progress. Most tests then check that isLoginInProgress has been
 * cleared.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiErrorText;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/**
	 * Builds the screen from the default intent, with no extras.
	 */
	private void open() {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Both fields are overwritten on every call, so each attempt in a test starts from its own
	 * input only.
	 */
	private void typeAndLogin(String email, String password) {
		((EditText) activity.findViewById(R.id.loginEmailInput)).setText(email);
		((EditText) activity.findViewById(R.id.loginPasswordInput)).setText(password);
		click(activity.findViewById(R.id.loginLoginBtn));
	}

	@Test
	public void emailLoginChecksTheIdAtTheServerAndShowsItsError() {
		open();
		typeAndLogin("user@mail.example", "secret12");
		// With valid input, the login-id check is the first request; offline it fails with 99 and
		// the in-progress flag is cleared.
		assertEquals("99 CheckExistLoginID", nextApiError(activity));
		assertFalse(activity.isLoginInProgress);
	}

	@Test
	public void malformedInputIsRejectedBeforeAnyRequestWithItsOwnText() {
		open();
		// Each bad input below is refused before any request; the first four give a message, while
		// the three-character password gives client code 100002.
		typeAndLogin("", "secret12");
		assertEquals("Enter your email address.", nextApiErrorText(activity));
		typeAndLogin("user@mail.example", "");
		assertEquals("Enter your password (6 to 12 characters).", nextApiErrorText(activity));
		typeAndLogin("usermail", "secret12");
		assertEquals("Enter a valid email address.", nextApiErrorText(activity));
		typeAndLogin("user @mail.example", "secret12");
		assertEquals("An email address cannot contain spaces.", nextApiErrorText(activity));
		typeAndLogin("user@mail.example", "123");
		assertEquals("100002 client", nextApiError(activity));
	}

	@Test
	public void knownIdAfterFivePasswordFailuresIsBlocked() throws Exception {
		open();
		// With five stored failures, RESULT_CODE 1 from the id check shows the max-retry dialog
		// and the login stops.
		for (int i = 0; i < 5; i++) {
			AccountPreferences.getInstance().addPasswordRetryCount();
		}
		activity.isLoginInProgress = true;
		reply(new CheckLoginIdTask(activity, "user@mail.example"), 0, new JSONObject().put("RESULT_CODE", 1));
		assertTrue(dialogTexts().contains(activity.getString(R.string.login_fail_max_password_retry_count)));
		assertFalse(activity.isLoginInProgress);
	}

	@Test
	public void unknownIdIsReported() throws Exception {
		open();
		activity.loginId = "user@mail.example";
		activity.password = "secret12";
		// RESULT_CODE 0 from the id check is reported as client code 100004.
		reply(new CheckLoginIdTask(activity, "user@mail.example"), 0, new JSONObject().put("RESULT_CODE", 0));
		assertEquals("100004 client", nextApiError(activity));
	}

	@Test
	public void wrongPasswordIsCountedTowardsTheLock() throws Exception {
		open();
		activity.isLoginInProgress = true;
		// Code 11004 raises the stored retry count from 0 to 1 and shows the login failure dialog;
		// the sent request carries the password as given to the task.
		JSONObject sent = reply(new LoginTask(activity, "user@mail.example", "secret12"), 11004, null);
		assertEquals("secret12", sent.getString("LOGIN_PASSWORD"));
		assertEquals(1, AccountPreferences.getInstance().getPasswordRetryCount());
		assertTrue(dialogTexts().contains(activity.getString(R.string.login_fail_title)));
		assertFalse(activity.isLoginInProgress);
	}

	@Test
	public void loginOnAnotherCarriersDeviceWithoutAccountGoesToSmsAuth() throws Exception {
		open();
		activity.loginId = "user@mail.example";
		activity.password = "secret12";
		// With the network on, a success reply with USER_ID 77 starts LoginSmsAuthActivity for
		// request 500 and passes the login id and password on to it.
		TestEnv.setNetwork(true);
		reply(new LoginTask(activity, "user@mail.example", "secret12"), 0, new JSONObject().put("USER_ID", 77));
		ShadowActivity.IntentForResult sms = nextForResult(activity);
		assertEquals(LoginSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		assertEquals(500, sms.requestCode);
		assertEquals("user@mail.example", sms.intent.getStringExtra("LOGIN_ID"));
		assertEquals("secret12", sms.intent.getStringExtra("password"));
	}

	@Test
	public void facebookAndKakaoSignInFailuresShowTheFailureNotice() {
		open();
		TestEnv.setNetwork(true);
		// With the network on, each social sign-in attempt fails in the test environment and shows
		// the failure notice; the first dialog is dismissed before the second button is clicked.
		click(activity.findViewById(R.id.facebookLoginBtn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_oauth_login_failure)));
		RegistTestSupport.latestDialog().dismiss();

		click(activity.findViewById(R.id.kakaoLoginBtn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_oauth_login_failure)));
		assertFalse(activity.isProgressDialogShowing());
	}

	@Test
	public void socialLoginWithoutNetworkShowsTheNetworkError() {
		open();
		// Without setNetwork(true), the social button is refused on the device with code 99.
		click(activity.findViewById(R.id.kakaoLoginBtn));
		assertEquals("99 client", nextApiError(activity));
	}

	@Test
	public void unregisteredSocialAccountIsOfferedSignUpThroughTheTerms() throws Exception {
		open();
		OAuthLoginModel model = new OAuthLoginModel(AuthType2.KAKAO, "kid", "ktoken");
		activity.oauthModel = model;
		// RESULT_CODE 0 shows the not-registered question; choosing register opens TermsActivity
		// for request 403, carrying the model's auth type as auth_type.
		JSONObject sent = reply(new OAuthLoginTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 0));
		assertEquals("kid", sent.getString("OAUTH_ID"));
		assertEquals("ktoken", sent.getString("OAUTH_TOKEN"));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_no_regist_kakao_with_question)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.account_regist));
		ShadowActivity.IntentForResult terms = nextForResult(activity);
		assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(403, terms.requestCode);
		assertEquals(AuthType2.KAKAO, terms.intent.getSerializableExtra("auth_type"));
	}

	@Test
	public void registeredSocialAccountOnAnotherCarriersDeviceWithoutAccountGoesToSmsAuth() throws Exception {
		open();
		OAuthLoginModel model = new OAuthLoginModel(AuthType2.FACEBOOK, "fid", "ftoken");
		activity.oauthModel = model;
		TestEnv.setNetwork(true);
		// RESULT_CODE 1 with the network on opens ContinueLineToTheNamedOAuthSmsAuthActivity for
		// request 500.
		reply(new OAuthLoginTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 1));
		ShadowActivity.IntentForResult sms = nextForResult(activity);
		assertEquals(ContinueLineToTheNamedOAuthSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		assertEquals(500, sms.requestCode);
	}

	@Test
	public void dormantAccountIsRestoredBeforeTheLoginIsRetried() throws Exception {
		open();
		activity.loginId = "user@mail.example";
		activity.password = "secret12";
		activity.isLoginInProgress = true;
		// Code 11022 with USER_ID 77 starts the restore request; offline it fails, the dormant
		// notice appears as client code 100016, and the in-progress flag is cleared.
		reply(new LoginTask(activity, "user@mail.example", "secret12"), 11022, new JSONObject().put("USER_ID", 77));
		// The restore request ran (and failed offline): the dormant notice is shown.
		assertEquals("100016 client", nextApiError(activity));
		assertFalse(activity.isLoginInProgress);

		// The server restores it but it stays dormant for every allowed check: timeout.
		JSONObject sent = reply(new DormantUserRetryLoginTask(activity, 77), 0, new JSONObject().put("CHECK_CNT", 0));
		// The retry request carries the user id taken from the login reply.
		assertEquals(77, sent.getLong("USER_ID"));
		assertEquals("100016 client", nextApiError(activity));
	}
}
