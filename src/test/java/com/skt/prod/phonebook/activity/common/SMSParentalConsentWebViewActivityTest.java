/*
 * Follows the consent screen through its two server steps. ConsentGuideTask receives the
 * certification request (id, address, method, parameters) and loads it into the web view.
 * WebAppInterface.resultGo then hands the page's result to a ParentalConsentLoader, which checks
 * it together with the saved request id. Because the fixture offers no working network, tests feed
 * these callbacks JSON they build themselves. setUp signs in and sets a phone line before any
 * screen is opened.
 */
package com.skt.prod.phonebook.activity.common;

import static com.skt.prod.phonebook.activity.SignedInFixture.dialogMessage;
import static com.skt.prod.phonebook.activity.SignedInFixture.latestToastText;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parental consent for a minor's sign-up: the certification page and its result. */
@RunWith(RobolectricTestRunner.class)
public class SMSParentalConsentWebViewActivityTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
		SignedInFixture.setPhoneLine("01012345678", "450050123456789");
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private static SMSParentalConsentWebViewActivity open() {
		Intent intent = new Intent().setClassName("com.skt.prod.phonebook", SMSParentalConsentWebViewActivity.class.getName());
		return SignedInFixture.launch(SMSParentalConsentWebViewActivity.class, intent);
	}

	@Test
	public void withoutNetworkTheCallerGetsTheErrorAndNoScreen() {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		// Without network the static launcher starts the error dialog from the caller instead of
		// opening the consent screen.
		SMSParentalConsentWebViewActivity.invokeSMSParentalConsentWebViewActivityForResult(caller, 1500);
		Intent error = shadowOf(caller).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
	}

	@Test
	public void aFailedCertificationInfoCallTellsTheUserAndClosesOnConfirm() throws Exception {
		SMSParentalConsentWebViewActivity consent = open();

		// The failed info call reports asynchronously, so the test polls for a showing dialog with
		// a message view rather than reading one right after open().
		Dialog dialog = waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.tvMessage) != null ? d : null;
		});
		assertEquals(consent.getString(R.string.error_server_default), dialogMessage(dialog));
		dialog.findViewById(R.id.llBtnNegative).performClick();
		assertTrue(consent.isFinishing());
	}

	@Test
	public void theCertificationPageLoadsAndItsResultIsChecked() throws Exception {
		SMSParentalConsentWebViewActivity consent = open();
		JSONObject info = new JSONObject().put("CERT_REQ_ID", "REQ-7").put("URL", "https://cert.example/start")
			.put("METHOD", "GET").put("PARAMS", "a=1");
		new ConsentGuideTask(consent).onSuccess(info);
		// With method GET, the parameters are appended to the address after a question mark before
		// it is loaded.
		assertEquals("https://cert.example/start?a=1", shadowOf(consent.webView).getLastLoadedUrl());

		// The page calls android.resultGo(); the check then runs with the saved request id.
		new WebAppInterface(consent).resultGo("OK-RESULT");
		// The loader is built from the request id kept from the info reply and the result string
		// the page passed in.
		assertEquals("REQ-7", consent.consentLoader.certReqId);
		assertEquals("OK-RESULT", consent.consentLoader.certResult);
		// No network here: the check fails, the user is told and the screen closes without a result.
		assertTrue(waitFor(() -> consent.isFinishing()));
		assertEquals(consent.getString(R.string.account_terms_parental_consent_error), latestToastText());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(consent).getResultCode());
	}

	@Test
	public void aPassedCheckReturnsOk() {
		SMSParentalConsentWebViewActivity consent = open();
		// An empty JSON success is enough for the check to pass: the screen finishes with
		// RESULT_OK.
		new ParentalConsentLoader(consent, "REQ-7", "OK-RESULT").onSuccess(new JSONObject());
		assertTrue(consent.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
	}
}
