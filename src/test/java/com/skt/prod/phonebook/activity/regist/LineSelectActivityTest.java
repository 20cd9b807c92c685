/*
 * Tests LineSelectActivity, which opens with an email login and a LineListModel from which the
 * user picks a line to confirm by SMS. open passes the login data, the line list and the EMAIL
 * auth type. It also makes the activity visible so that list rows can be clicked. The tests cover
 * how the screen reacts to SMS screen results, to an empty line list, and to the daily count of
 * line-login SMS sends kept in AccountPreferences.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.database.model.LineModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LineSelectActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private static LineSelectActivity open(LineListModel lines) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineSelectActivity.class)
				.putExtra(Intent.EXTRA_EMAIL, "u@mail.example").putExtra("password", "secret12").putExtra("userId", 5L)
				.putExtra("lines", lines).putExtra("auth_type", AuthType2.EMAIL);
		// visible() attaches the window, so the ListView lays out its rows and performItemClick
		// can reach them.
		return Robolectric.buildActivity(LineSelectActivity.class, intent).setup().visible().get();
	}

	private static LineListModel oneLine() {
		LineListModel lines = new LineListModel();
		LineModel line = new LineModel();
		line.mMobilePhoneNumber = "01055556666";
		line.mLineId = 71;
		// A fixed registration time built from a day count, so the row does not depend on the
		// clock.
		line.mRegYMDT = new Date(TimeUnit.DAYS.toMillis(16500));
		lines.mLineList.add(line);
		return lines;
	}

	@Test
	public void smsAuthResultsReloadCloseOrFinishTheScreen() {
		LineSelectActivity activity = open(oneLine());
		Intent sms = new Intent(activity, LoginNoPhoneSmsAuthActivity.class);
		// receiveResult finds the request made for this same intent, so the intent must first be
		// started for result with request code 500.
		activity.startActivityForResult(sms, 500);
		// Result 23 makes the screen request the device list again; offline, that request fails
		// with code 99.
		shadowOf(activity).receiveResult(sms, 23, null);
		RegistTestSupport.idle();
		assertEquals("99 GetUserDeviceList", nextApiError(activity));

		// RESULT_OK becomes the screen's own result, and the screen closes.
		shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		activity = open(oneLine());
		activity.startActivityForResult(sms, 500);
		// Result 30 also closes a freshly opened screen.
		shadowOf(activity).receiveResult(sms, 30, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noActiveLineIsReportedAndClosesTheScreen() {
		LineSelectActivity activity = open(new LineListModel());
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_no_active_line)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.confirm));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sixthLineLoginCodeOfTheDayIsRefused() {
		// Five recorded sends make the next line-login code the sixth of the day.
		for (int i = 0; i < 5; i++) {
			AccountPreferences.getInstance().addSmsRetryCount(SmsRetryType.LOGIN_NO_PHONE);
		}
		LineSelectActivity activity = open(oneLine());
		ListView list = activity.findViewById(R.id.line_list);
		shadowOf(list).performItemClick(1);
		RegistTestSupport.idle();
		// After the prompt is confirmed, the limit check shows the max-retry popup and starts no
		// SMS screen, so nextForResult returns null.
		RegistTestSupport.clickDialogButton(activity.getString(R.string.yes));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_sms_max_retry_popup_msg)));
		assertEquals(null, nextForResult(activity));
	}
}
