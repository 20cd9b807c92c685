/*
 * Checks one failure branch of the find-email SMS screen. When FindEmailSmsAuthTask is answered
 * with code 9001, the screen shows the dialog for an unregistered phone number. Choosing its
 * back-to-first button finishes the screen with RESULT_OK.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindEmailSmsAuthActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/**
	 * Passes only the phone number extra; the test gives the task the same number.
	 */
	private static FindEmailSmsAuthActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindEmailSmsAuthActivity.class)
				.putExtra("PHONE_NUMBER", "01098765432");
		return Robolectric.buildActivity(FindEmailSmsAuthActivity.class, intent).setup().get();
	}

	@Test
	public void numberWithoutAccountOffersRetryOrBackToStart() throws Exception {
		FindEmailSmsAuthActivity activity = open();
		// The reply goes straight to the task's result handling with code 9001 and no body, so no
		// request goes to a server.
		reply(new FindEmailSmsAuthTask(activity, "01098765432", 42, "1234"), 9001, null);
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_no_regist_phonenumber)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.account_find_email_back_to_first));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
