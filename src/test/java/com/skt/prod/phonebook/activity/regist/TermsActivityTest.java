/*
 * Tests the terms screen for three kinds of sign-up chosen by the auth_type extra: anonymous,
 * email with its address request id and code, and a social login model. It checks that the
 * select-all box keeps in step with the single boxes, that missing mandatory terms are refused,
 * and where agreeing leads. A line of another carrier goes to an SMS screen started for result,
 * while setSktUser(true) makes this screen create the account itself. It also covers the under-14
 * parental consent path and the links to each term's full text.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.next;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.common.SMSParentalConsentWebViewActivity;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.common.TermsType;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/**
	 * The caller's intent is pointed at TermsActivity in place before the screen is built.
	 */
	private static TermsActivity open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), TermsActivity.class);
		return Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
	}

	private static Intent anonymous() {
		return new Intent().putExtra("auth_type", AuthType2.ANONYMOUS);
	}

	/**
	 * The email request id and code are carried here so the SMS screen can be checked for passing
	 * them on unchanged.
	 */
	private static Intent email() {
		return new Intent().putExtra("auth_type", AuthType2.EMAIL).putExtra("LOGIN_ID", "u@mail.example")
				.putExtra("password", "secret12").putExtra("emailReqId", 31L).putExtra("emailCode", "AB12");
	}

	private static Intent kakao() {
		OAuthLoginModel model = new OAuthLoginModel(AuthType2.KAKAO, "kid", "ktoken");
		return new Intent().putExtra("auth_type", AuthType2.KAKAO).putExtra("oauth_login_model", model);
	}

	@Test
	public void selectAllTicksEveryTermAndUntickingOneClearsIt() {
		TermsActivity activity = open(anonymous());
		// Select-all ticks all four boxes; unticking location must clear select-all, and ticking
		// it again must restore select-all, so it follows the four boxes both ways.
		click(activity.findViewById(R.id.check_all_click_area));
		assertTrue(activity.termsCheckBox.isChecked() && activity.privacyCheckBox1.isChecked()
				&& activity.privacyCheckBox2.isChecked() && activity.locationCheckBox.isChecked());
		click(activity.findViewById(R.id.privacy_location_checkbox_layout));
		assertFalse(activity.locationCheckBox.isChecked());
		assertFalse(activity.allCheckBox.isChecked());
		click(activity.findViewById(R.id.privacy_location_checkbox_layout));
		assertTrue(activity.allCheckBox.isChecked());
	}

	@Test
	public void agreeingWithoutTheMandatoryTermsIsRefused() {
		TermsActivity activity = open(anonymous());
		// Ticking only the second privacy box is not enough: the mandatory-agreement dialog
		// appears and no screen is started.
		click(activity.findViewById(R.id.privacy_term_checkbox2_layout));
		click(activity.findViewById(R.id.agree_btn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_terms_need_mandatory_agreement)));
		assertEquals(null, next(activity));
	}

	@Test
	public void agreeingWithNothingTickedOffersAllAndAnotherCarriersLineGoesToSmsAuth() {
		TestEnv.setNetwork(true);
		TermsActivity activity = open(anonymous());
		// With nothing ticked, an all-agreement prompt appears instead of the refusal. Yes ticks
		// every box and goes on.
		click(activity.findViewById(R.id.agree_btn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_terms_need_all_agreement)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.yes));
		assertTrue(activity.termsCheckBox.isChecked() && activity.privacyCheckBox1.isChecked());
		ShadowActivity.IntentForResult sms = nextForResult(activity);
		assertEquals(CreateAnonymousSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		// The SMS screen is started with request code 500, and both term extras are true because
		// every box was ticked.
		assertEquals(500, sms.requestCode);
		assertTrue(sms.intent.getBooleanExtra("PRIVATE_TERM", false));
		assertTrue(sms.intent.getBooleanExtra("LOCATION_TERM", false));

		// An OK result from the SMS screen must be passed on as this screen's result, and the
		// screen finishes.
		shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherCarrierEmailAndSocialSignUpsGoToTheirSmsScreens() {
		TestEnv.setNetwork(true);
		TermsActivity activity = open(email());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		ShadowActivity.IntentForResult sms = nextForResult(activity);
		assertEquals(CreateUserByStartingSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		// The email sign-up values must reach the SMS screen unchanged.
		assertEquals("u@mail.example", sms.intent.getStringExtra("email_addr"));
		assertEquals("secret12", sms.intent.getStringExtra("password"));
		assertEquals(31L, sms.intent.getLongExtra("emailReqId", 0));
		assertEquals("AB12", sms.intent.getStringExtra("emailCode"));

		// A fresh screen for the social case; the model must reach the SMS screen with its id
		// intact.
		activity = open(kakao());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		sms = nextForResult(activity);
		assertEquals(CreateUserByStartingOAuthSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		assertEquals("kid", ((OAuthLoginModel) sms.intent.getParcelableExtra("oauth_login_model")).getId());
	}

	@Test
	public void ownCarrierLineCreatesTheAccountOnThisScreen() {
		// For an own-carrier line the agree button calls the create API itself. In this setup each
		// call fails with 99, and the matching in-progress flag must be cleared again.
		AccountPreferences.getInstance().setSktUser(true);
		TermsActivity activity = open(anonymous());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		assertEquals("99 CreateAnonymous", nextApiError(activity));
		assertFalse(activity.signupInProgress);

		activity = open(email());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		assertEquals("99 CreateUserByStarting", nextApiError(activity));

		activity = open(kakao());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		assertEquals("99 CreateUserByStartingOAuth", nextApiError(activity));
		assertFalse(activity.oauthSignupInProgress);
	}

	@Test
	public void underFourteenNeedsParentalConsentFirst() {
		AccountPreferences.getInstance().setSktUser(true);
		TestEnv.setNetwork(true);
		TermsActivity activity = open(anonymous());
		View smsArea = activity.findViewById(R.id.sms_auth_btn_layout);
		// Ticking under-14 reveals the SMS consent area, and agreeing before consent is given
		// shows the parental-consent error.
		click(activity.findViewById(R.id.check_under14));
		assertEquals(View.VISIBLE, smsArea.getVisibility());
		click(activity.findViewById(R.id.check_all_click_area));
		click(activity.findViewById(R.id.agree_btn));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_terms_parental_consent_error_under14)));

		click(activity.findViewById(R.id.sms_auth_btn));
		ShadowActivity.IntentForResult consent = nextForResult(activity);
		assertEquals(SMSParentalConsentWebViewActivity.class.getName(), consent.intent.getComponent().getClassName());
		// Consent is started for result with code 1500. An OK result disables the consent button
		// and marks consent as done.
		assertEquals(1500, consent.requestCode);
		shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
		assertFalse(activity.findViewById(R.id.sms_auth_btn).isEnabled());
		assertTrue(activity.parentalConsentDone);
	}

	@Test
	public void eachTermsLinkOpensItsFullText() {
		TermsActivity activity = open(anonymous());
		// The two arrays run in parallel: the link at index i must open the full text of types[i].
		int[] links = {R.id.terms_btn, R.id.terms_privacy_btn1, R.id.terms_privacy_btn2, R.id.terms_location_btn, R.id.terms_privacy_btn};
		TermsType[] types = {TermsType.TERM, TermsType.TERMS_PRIVACY1, TermsType.TERMS_PRIVACY2, TermsType.LOCATION, TermsType.PRIVACY};
		for (int i = 0; i < links.length; i++) {
			click(activity.findViewById(links[i]));
			Intent page = next(activity);
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(types[i], page.getSerializableExtra("termsType"));
		}
		// Opening the full texts must not tick any term.
		assertFalse(activity.termsCheckBox.isChecked());
	}
}
