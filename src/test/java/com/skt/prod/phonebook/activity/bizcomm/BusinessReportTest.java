/*
 * Runs full report flows across several screens against the test backend that TestEnv provides.
 * The first test walks from the my-reports list through the number check, the SMS check and the
 * report form, returning each result to the screen below, and ends with the new report in the
 * reloaded list. The second sends a simple change request from a business detail screen and checks
 * that, once reloaded, the detail refuses a second request. open() takes the activity that the
 * named screen last started, and returnResult delivers a finished screen's result to its caller,
 * so the calls must follow the order in which the screens were opened.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.RegistTestSupport.open;
import static com.skt.prod.phonebook.activity.RegistTestSupport.returnResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.type;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.testing.TestEnv;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reports about businesses, kept by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusinessReportTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// The backend must know this device's member; report requests need a signed-up reporter.
		TestEnv.signUp(TestEnv.member(null, SearchAreaFixture.DEVICE_NUMBER));
	}

	@Test
	public void aNewBusinessIsReportedAfterTheSmsCheckOfItsNumberAndShowsInMyReports() {
		Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommRequestedReportActivity.invokeActivity(dashboard);
		BizcommRequestedReportActivity myReports = open(dashboard, BizcommRequestedReportActivity.class);
		waitFor("my reports", () -> myReports.loadTask == null);
		// TestEnv presumably stays online here, since both the list load and the tap must reach
		// the backend.
		tap(myReports.findViewById(R.id.ll_t114_regist));

		// Another mobile number than this phone's: its owner confirms it by SMS.
		BizcommReportNumberCheckActivity check = open(myReports, BizcommReportNumberCheckActivity.class);
		check.numberEdit.setText("01077778888");
		tap(check.checkButton);
		waitFor("number check", () -> dialogTexts().contains(check.getString(R.string.bizcomm_report_sms_auth_desc)));
		SearchAreaFixture.clickInDialog(check.getString(R.string.confirm));
		BizcommSmsAuthActivity sms = open(check, BizcommSmsAuthActivity.class);
		waitFor("SMS sent", () -> sms.getSmsRequestId() != 0);
		// The code is read back from the backend's account records for that number, the code it
		// sent.
		type(sms, R.id.auth_input, TestEnv.backend().accounts.lastCode("01077778888"));
		tap(sms.findViewById(R.id.complete_btn));
		waitFor("code verified", sms::isFinishing);
		// The SMS result must reach the number check before its bottom button can open the form.
		returnResult(sms, check);

		tap(check.bottomButtonArea);
		BizcommInfoReportActivity form = open(check, BizcommInfoReportActivity.class);
		form.nameEdit.setText("Mapo Bakery");
		form.addressEdit.setText("12 Mapo-daero, Seoul");
		tap(form.findViewById(R.id.llBottombutton));
		SearchAreaFixture.clickInDialog(form.getString(R.string.confirm));
		waitFor("report sent", form::isFinishing);
		// The address typed into the form is sent as POI_ADDR in the RequestPoiRegister body.
		assertEquals("12 Mapo-daero, Seoul", TestEnv.backend().lastBody("user_report", "RequestPoiRegister").optString("POI_ADDR"));
		assertEquals(form.getString(R.string.bizcomm_report_popup_reg_complete), SearchAreaFixture.latestToast());
		returnResult(form, check);
		// Results pass down in reverse opening order, form to check, then check to my reports,
		// which makes the list reload.
		returnResult(check, myReports);

		// The wait needs both a finished task and a non-empty list, since loadTask is also null
		// before the reload starts.
		waitFor("my reports again", () -> myReports.loadTask == null && !myReports.requestedReports.isEmpty());
		layout(myReports.getWindow().getDecorView());
		List<String> shown = shownTexts(myReports.findViewById(R.id.requested_listview));
		assertTrue(shown.toString(), shown.contains("Mapo Bakery"));
		assertTrue(shown.contains(myReports.getString(R.string.bizcomm_report_request_status_ready)));
	}

	@Test
	public void aChangeRequestLeavesTheBusinessPendingReview() {
		// Only the id and the name are set; the other detail fields come from the backend's reply
		// for 7002.
		BizcommModel row = new BizcommModel();
		row.setBizcommId(7002L);
		row.setName("Pizza Hill");
		Activity results = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommDetailActivity.invokeActivity(results, row, BizcommDetailActivity.ENTRY_POINT_SEARCH);
		BizcommDetailActivity detail = open(results, BizcommDetailActivity.class);
		// The wait ends when the reply's time-range text is on screen, so the detail has loaded.
		waitFor("detail", () -> shownTexts(detail.getWindow().getDecorView()).contains("오전 11:30 - 오후 11:00"));

		tap(detail.findViewById(R.id.modify_public_information));
		BizcommInfoEditActivity edit = open(detail, BizcommInfoEditActivity.class);
		waitFor("edit form", () -> "Pizza Hill".equals(edit.nameEdit.getText().toString()));
		// With the simple phone check ticked, the edit form sends the short change request that
		// carries check flags.
		edit.simplePhoneCheck.setChecked(true);
		edit.commentEdit.setText("The number is out of service");
		tap(edit.findViewById(R.id.llBottombutton));
		SearchAreaFixture.clickInDialog(edit.getString(R.string.confirm));
		waitFor("request sent", edit::isFinishing);
		returnResult(edit, detail);

		// Reloaded: a request waits for review, so a second one is not offered.
		waitFor("reloaded", () -> detail.bizcommModel.getStatus() == 1);
		tap(detail.findViewById(R.id.modify_public_information));
		// With status 1 the modify button shows the in-progress dialog and does not open a new
		// edit form.
		assertTrue(dialogTexts().contains(detail.getString(R.string.bizcomm_report_processing_content)));
	}
}
