/*
 * Tests the screen for reporting edits to a business's public information, starting from an
 * offline signed-up user. `setUp` opens it as the detail screen would and waits for the dialog its
 * failed offline load produces. `detailReply` dismisses that dialog and runs the edit request's
 * post-processing and success steps by hand with a canned reply, filling the form as a real answer
 * would. The tests then check form filling, the length cut on the parking note, the name field's
 * keyboard class, and the simple-mode rules for sending a report. The last test signs up with
 * network, loads a listed business through the screen itself, and checks the detailed edit that
 * the backend receives.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.latestToast;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BizcommInfoEditActivityTest {

	private BizcommInfoEditActivity edit;

	@Before
	public void setUp() throws Exception {
		SearchAreaFixture.signedUpUserOffline();
		open(777L);
		// Offline, the screen's own load fails and shows a dialog; waiting for it keeps that
		// failure from arriving after a test has already applied its canned reply.
		waitFor("detail load", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opened as the detail screen's "modify public info" opens it. */
	private void open(long bizcommId) {
		BizcommModel entry = new BizcommModel();
		entry.setBizcommId(bizcommId);
		entry.setName("Seoul Pizza");
		entry.setQueryKey("qk-1");
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		// The edit screen is started for a result, and the last test checks the result code it
		// sets when it finishes.
		BizcommInfoEditActivity.invokeActivityForResult(detail, entry, 1202);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		edit = Robolectric.buildActivity(BizcommInfoEditActivity.class, intent).setup().visible().get();
	}

	/** GetDetailInfo answers for the edit screen. */
	private void detailReply() throws Exception {
		// The offline error dialog is dismissed first so that later dialog checks see only the
		// dialogs the test itself triggers.
		ShadowDialog.getLatestDialog().dismiss();
		JSONObject reply = new JSONObject("{YP_ID:777,NAME:'Seoul Pizza',ADDR:'Jung-gu',HOUSE_NUMBER:'12',HOMEPAGE:'http://pizza.example',"
				+ "BUSINESS_HOUR_INFO:{START_TIME:'오전 09:00',END_TIME:'오후 10:00'},PARKING_INFO:{AVAILABILITY:'가능'},"
				+ "PHONE_NUMBER_LIST:[{PHONE_NUMBER:'0212345678'}]}");
		BizcommInfoEditRequest request = new BizcommInfoEditRequest(edit, 777L, "qk-1");
		// Code 0 from the post-processing step shows the reply parsed, which `onSuccess` needs
		// before it can fill the form.
		assertEquals(0, request.doInBackgroundPostExecute(new ApiResult(0, null), reply).mResultCode);
		request.onSuccess(reply);
	}

	@Test
	public void offlineTheLoadFailsWithANoticeThatClosesTheScreen() {
		assertTrue(dialogTexts().contains(ApiErrorHandler.getCommonMsg(edit, 99, null)));
		SearchAreaFixture.clickInDialog(edit.getString(R.string.confirm));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void loadedDetailFillsTheForm() throws Exception {
		detailReply();
		assertEquals("Seoul Pizza", edit.nameEdit.getText().toString());
		assertEquals("0212345678", edit.phoneEdit.getText().toString());
		assertEquals("http://pizza.example", edit.homepageEdit.getText().toString());
		// The parking availability value in the reply leaves the parking box checked.
		assertTrue(edit.parkingCheck.isChecked());
		// The hour fields keep the server's values, which the request sends back unchanged.
		assertEquals("오전 09:00", edit.businessStartView.getTag());
		assertEquals("오후 10:00", edit.businessEndView.getTag());
	}

	@Test
	public void aLongParkingNoteIsShownCutToTheFieldsLimit() throws Exception {
		ShadowDialog.getLatestDialog().dismiss();
		JSONObject reply = new JSONObject("{YP_ID:777,NAME:'Seoul Pizza',PHONE_NUMBER_LIST:[{PHONE_NUMBER:'0212345678'}],"
				+ "PARKING_INFO:{AVAILABILITY:'가능',DETAIL_INFO:'Free parking in the basement for two hours, paid after that.'}}");
		BizcommInfoEditRequest request = new BizcommInfoEditRequest(edit, 777L, "qk-1");
		assertEquals(0, request.doInBackgroundPostExecute(new ApiResult(0, null), reply).mResultCode);
		request.onSuccess(reply);
		// The reply's note is longer than the field allows; the field keeps the first 50
		// characters, which ends the text at "paid a".
		assertEquals("Free parking in the basement for two hours, paid a", edit.parkingDetailEdit.getText().toString());
	}

	@Test
	public void theNameFieldAsksTheKeyboardForText() {
		EditorInfo info = new EditorInfo();
		edit.nameEdit.onCreateInputConnection(info);
		// Masking with `TYPE_MASK_CLASS` isolates the input class from any variation or flag bits,
		// so only the class has to be text.
		assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void simpleEditNeedsACommentThenAsksToSend() throws Exception {
		detailReply();
		// Nothing is checked and no comment is typed yet, so sending is refused with a toast
		// instead of a dialog.
		tap(edit.findViewById(R.id.llBottombutton));
		assertEquals(edit.getString(R.string.bizcomm_report_not_acceptable_description), latestToast());

		// A checked item plus a comment is enough for a simple report; sending now asks for
		// confirmation first.
		edit.simplePhoneCheck.setChecked(true);
		edit.commentEdit.setText("The number changed");
		tap(edit.findViewById(R.id.llBottombutton));
		assertTrue(dialogTexts().contains(edit.getString(R.string.bizcomm_report_popup_edit)));
		SearchAreaFixture.clickInDialog(edit.getString(R.string.confirm));
		// The send runs offline and fails with the network error, and the screen stays open so
		// that the user can retry.
		waitFor("send reply", () -> dialogTexts().contains(ApiErrorHandler.getCommonMsg(edit, 99, null)));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void aFailedSendKeepsTheTypedComment() throws Exception {
		detailReply();
		edit.simplePhoneCheck.setChecked(true);
		edit.commentEdit.setText("The number changed");
		tap(edit.findViewById(R.id.llBottombutton));
		SearchAreaFixture.clickInDialog(edit.getString(R.string.confirm));
		waitFor("send reply", () -> dialogTexts().contains(ApiErrorHandler.getCommonMsg(edit, 99, null)));
		// The failed send leaves the typed comment in place, so a retry does not require typing it
		// again.
		assertEquals("The number changed", edit.commentEdit.getText().toString());
	}

	@Test
	public void detailEditRefusesAnUnchangedFormAndSendsTheChangedAddress() {
		// A business the backend stand-in lists (businesses.tsv), loaded by the screen itself.
		TestEnv.signUp(TestEnv.member(null, SearchAreaFixture.DEVICE_NUMBER));
		// Signed up with network this time, so the screen loads the business itself; the wait ends
		// when its number appears in the form.
		open(7001L);
		waitFor("detail load", () -> "0212345678".equals(edit.phoneEdit.getText().toString()));
		tap(edit.findViewById(R.id.llBizcommDetailEdit));
		// Tapping the detailed-edit entry leaves simple mode, so the full form applies.
		assertFalse(edit.simpleMode);
		tap(edit.findViewById(R.id.llBottombutton));
		// In detailed mode, sending an unchanged form is refused with a toast.
		assertEquals(edit.getString(R.string.bizcomm_report_not_changed_any_value), latestToast());

		edit.addressEdit.setText("Jung-gu 14");
		tap(edit.findViewById(R.id.llBottombutton));
		assertTrue(dialogTexts().contains(edit.getString(R.string.bizcomm_report_popup_edit)));
		SearchAreaFixture.clickInDialog(edit.getString(R.string.confirm));
		waitFor("edit reply", edit::isFinishing);
		// The backend records the last body sent to the modification call; its `POI_ADDR` holds
		// the new address, showing the change was sent.
		assertEquals("Jung-gu 14", TestEnv.backend().lastBody("user_report", "RequestPoiModification").optString("POI_ADDR"));
		assertEquals(edit.getString(R.string.bizcomm_report_popup_edit_complete), latestToast());
		// On success the screen finishes with `RESULT_OK` for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}
}
