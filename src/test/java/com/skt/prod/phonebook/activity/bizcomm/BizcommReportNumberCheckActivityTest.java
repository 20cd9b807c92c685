/*
 * Tests the screen that checks a phone number before a business report can be written. Each test
 * opens the screen through its static starter, as a search with no results does, and then drives
 * its state. Replies are not fetched: reply() runs a real request object's post-processing and
 * success steps by hand, so each STATUS value can be tested without a server. The STATUS values
 * checked are 0 (valid, form allowed), 1 (already registered, detail link shown), 2 (in progress)
 * and 4 (invalid).
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BizcommReportNumberCheckActivityTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
	}

	/** Opened as the "register" button of an empty search for a name opens it. */
	private BizcommReportNumberCheckActivity open() {
		// The caller only records the intent the starter fires; the screen under test is then
		// built from that intent.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommReportNumberCheckActivity.invokeActivity(caller, "Seoul Pizza");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(BizcommReportNumberCheckActivity.class, intent).setup().visible().get();
	}

	/** CheckDuplicatePoiPhoneNumber answers with this status, as the request task would deliver it. */
	private static void reply(BizcommReportNumberCheckActivity activity, String number, String body) throws Exception {
		// The request is built for this activity and number, so its success step updates this
		// screen's views.
		BizcommReportNumberCheckRequest request = new BizcommReportNumberCheckRequest(activity, number);
		JSONObject json = new JSONObject(body);
		// The post-processing step is called first with a result code of 0, just as the task would
		// run it, and it must keep 0; only after that is onSuccess given the same JSON.
		ApiResult result = request.doInBackgroundPostExecute(new ApiResult(0, null), json);
		assertEquals(0, result.mResultCode);
		request.onSuccess(json);
	}

	private static String checkMessage(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_check_message)).getText().toString();
	}

	@Test
	public void typingEnablesTheCheckWhichNeedsTheNetwork() {
		BizcommReportNumberCheckActivity activity = open();
		// The check button starts disabled and turns on as soon as a number is typed.
		assertFalse(activity.checkButton.isEnabled());
		activity.numberEdit.setText("0212345678");
		assertTrue(activity.checkButton.isEnabled());

		tap(activity.checkButton);
		// The fixture is offline, so the check never sends and shows the common error dialog;
		// validNumber stays null because no reply was accepted.
		assertTrue(dialogTexts().contains(ApiErrorHandler.getCommonMsg(activity, 99, null)));
		assertEquals(null, activity.validNumber);
	}

	@Test
	public void anAcceptedNumberOpensTheReportFormWithNameAndNumber() throws Exception {
		BizcommReportNumberCheckActivity activity = open();
		activity.numberEdit.setText("0212345678");
		// STATUS 0 marks the number as free, which enables the bottom button that opens the report
		// form.
		reply(activity, "0212345678", "{STATUS:0}");

		assertEquals(activity.getString(R.string.bizcomm_report_input_valid_number), checkMessage(activity));
		assertTrue(activity.bottomButtonArea.isEnabled());
		tap(activity.bottomButtonArea);
		ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BizcommInfoReportActivity.class.getName(), form.intent.getComponent().getClassName());
		// The form is started for a result with request code 1201.
		assertEquals(1201, form.requestCode);

		BizcommInfoReportActivity report = Robolectric.buildActivity(BizcommInfoReportActivity.class, form.intent).setup().get();
		assertEquals("Seoul Pizza", report.nameEdit.getText().toString());
		assertEquals("0212345678", report.phoneNumberText.getText().toString());

		// The form reports success: this screen passes it on and closes.
		shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aRegisteredNumberLinksToItsT114Detail() throws Exception {
		BizcommReportNumberCheckActivity activity = open();
		activity.numberEdit.setText("0212345678");
		// STATUS 1 with a YP_ID keeps the bottom button off and shows the link to that business's
		// detail screen instead.
		reply(activity, "0212345678", "{STATUS:1,YP_ID:4242}");

		assertEquals(activity.getString(R.string.bizcomm_report_input_already_exists), checkMessage(activity));
		assertFalse(activity.bottomButtonArea.isEnabled());
		assertEquals(View.VISIBLE, activity.t114ButtonArea.getVisibility());
		tap(activity.findViewById(R.id.tv_t114_see_button));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BizcommDetailActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void processingAndInvalidNumbersAreRefused() throws Exception {
		BizcommReportNumberCheckActivity activity = open();
		activity.numberEdit.setText("0212345678");
		reply(activity, "0212345678", "{STATUS:2}");
		assertEquals(activity.getString(R.string.bizcomm_report_input_processing_number), checkMessage(activity));
		assertFalse(activity.bottomButtonArea.isEnabled());

		// The same activity gets a second reply, so each status also resets the message and the
		// button from the one before.
		reply(activity, "0212345678", "{STATUS:4}");
		assertEquals(activity.getString(R.string.bizcomm_report_input_invalid_number), checkMessage(activity));
		assertFalse(activity.bottomButtonArea.isEnabled());
	}
}
