/*
 * Tests the chooser between email sign-up, email login and social sign-in. The email buttons open
 * their screens for a result, and a successful login is passed back as RESULT_OK before the
 * chooser finishes. Social sign-in is followed from the result of CheckOAuthExistTask, injected
 * with reply on the activity's oauthLoginModel. The route depends on both that result and whether
 * an account is already stored on the device.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.LoginActivity;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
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
public class LoginOrCreateNamedActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private static LoginOrCreateNamedActivity open() {
		return Robolectric.buildActivity(LoginOrCreateNamedActivity.class).setup().get();
	}

	@Test
	public void emailJoinAndLoginOpenTheirScreensAndTheirSuccessClosesTheChooser() {
		LoginOrCreateNamedActivity activity = open();
		// Join opens CreateNamedEmailActivity with request code 412, and login opens LoginActivity
		// with 405.
		click(activity.findViewById(R.id.emailJoinBtn));
		ShadowActivity.IntentForResult join = nextForResult(activity);
		assertEquals(CreateNamedEmailActivity.class.getName(), join.intent.getComponent().getClassName());
		assertEquals(412, join.requestCode);
		click(activity.findViewById(R.id.loginBtn));
		ShadowActivity.IntentForResult login = nextForResult(activity);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(405, login.requestCode);

		// Only the login result is fed back. RESULT_OK from it becomes the chooser's own result
		// and the chooser finishes.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		RegistTestSupport.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void socialJoinFailureOfTheStandInSdkIsShown() {
		LoginOrCreateNamedActivity activity = open();
		TestEnv.setNetwork(true);
		// With the network on, the Facebook join fails in this environment and the
		// account_oauth_login_failure dialog appears.
		click(activity.findViewById(R.id.facebookJoinBtn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_oauth_login_failure)));
	}

	@Test
	public void checkedSocialAccountIsRoutedByWhetherItAndTheDeviceAreRegistered() throws Exception {
		// A KAKAO model with id "kid" and token "ktoken" is set on the activity directly, because
		// reply skips the SDK sign-in that would normally set it.
		OAuthLoginModel model = new OAuthLoginModel(AuthType2.KAKAO, "kid", "ktoken");
		LoginOrCreateNamedActivity activity = open();
		activity.oauthLoginModel = model;
		// With no stored account, RESULT_CODE 0 opens TermsActivity with request code 403.
		reply(new CheckOAuthExistTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 0));
		ShadowActivity.IntentForResult terms = nextForResult(activity);
		assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(403, terms.requestCode);

		// A device that already has an (anonymous) account.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		// A fresh chooser is opened after the account is stored, and the same activity then
		// receives three replies in turn.
		activity = open();
		activity.oauthLoginModel = model;
		reply(new CheckOAuthExistTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 0));
		// RESULT_CODE 0 now attempts CreateUserOAuth instead of opening terms.
		assertEquals("99 CreateUserOAuth", nextApiError(activity));
		reply(new CheckOAuthExistTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 1));
		// RESULT_CODE 1 attempts LoginToTheNamedOAuth, and any other code, such as 2, becomes
		// error 11010 from CheckExistOAuth itself.
		assertEquals("99 LoginToTheNamedOAuth", nextApiError(activity));
		reply(new CheckOAuthExistTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 2));
		assertEquals("11010 CheckExistOAuth", nextApiError(activity));
	}
}
