/*
 * Tests the business report form as the number check opens it, with the name, the checked number
 * and the SMS values in its intent. Setup builds a plain caller, lets the form's static starter
 * fill that caller's next started intent, then drives a visible form from that intent. One test
 * shows that local checks on the name and the hours stop a submit with a toast. The other confirms
 * a submit while offline and checks that the error dialog leaves the form open with its input
 * kept.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.latestToast;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizcommInfoReportActivityTest {

	private BizcommInfoReportActivity form;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// Opened as the number check opens it after an SMS check.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The values are those the number check passes after its SMS step; 1201 is the request
		// code that the number check test also expects for this form.
		BizcommInfoReportActivity.invokeActivityForResult(caller, "Seoul Pizza", "0212345678", 1201, "123456", 9L, "tok");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		form = Robolectric.buildActivity(BizcommInfoReportActivity.class, intent).setup().visible().get();
	}

	@Test
	public void aBlankNameOrHalfTheHoursIsRefused() {
		// A name of only a space counts as blank, so the submit stops at the name check.
		form.nameEdit.setText(" ");
		tap(form.findViewById(R.id.llBottombutton));
		assertEquals(form.getString(R.string.bizcomm_report_not_acceptable_name), latestToast());

		form.nameEdit.setText("Seoul Pizza");
		// Only the start time is set and the end is left empty, so the hours check refuses the
		// pair.
		form.businessTimeStartText.setText("AM 09:00");
		tap(form.findViewById(R.id.llBottombutton));
		assertEquals(form.getString(R.string.bizcomm_report_not_acceptable_business_time), latestToast());
	}

	@Test
	public void confirmedReportIsSentAndAnErrorKeepsTheFormOpen() {
		form.commentEdit.setText("Open late");
		tap(form.findViewById(R.id.llBottombutton));
		assertTrue(dialogTexts().contains(form.getString(R.string.bizcomm_report_popup_reg)));
		SearchAreaFixture.clickInDialog(form.getString(R.string.confirm));
		// Offline, the confirmed send ends in the common error dialog that getCommonMsg builds for
		// 99, not in a finished form.
		SearchAreaFixture.waitFor("register reply", () -> dialogTexts().contains(ApiErrorHandler.getCommonMsg(form, 99, null)));
		assertFalse(form.isFinishing());
		assertEquals("Seoul Pizza", form.nameEdit.getText().toString());
	}
}
