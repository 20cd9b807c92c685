/*
 * Tests finding a forgotten email by phone number. The telephony shadow supplies the device's own
 * number, which the screen prefills. The send button is enabled only for a number the screen
 * accepts, and clicking it opens FindEmailSmsAuthActivity for a result carrying the number with
 * hyphens removed. The success screen shows the found address and closes on its login button.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.FindEmailSmsAuthActivity;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FindEmailActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// setLine1Number gives the telephony service a number, and FindEmailActivity prefills its
		// input with it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
	}

	@Test
	public void ownNumberIsOfferedAndSendingOpensTheSmsCheck() {
		TestEnv.setNetwork(true);
		FindEmailActivity activity = Robolectric.buildActivity(FindEmailActivity.class).setup().get();
		// The prefilled "01012345678" already enables send.
		assertEquals("01012345678", activity.phoneNumberInput.getText().toString());
		assertTrue(activity.findViewById(R.id.sendCodeBtn).isEnabled());
		// "0212345678" disables send. The hyphenated "010-9876-5432" typed next is accepted.
		activity.phoneNumberInput.setText("0212345678");
		assertFalse(activity.findViewById(R.id.sendCodeBtn).isEnabled());
		activity.phoneNumberInput.setText("010-9876-5432");
		click(activity.findViewById(R.id.sendCodeBtn));
		ShadowActivity.IntentForResult sms = nextForResult(activity);
		assertEquals(FindEmailSmsAuthActivity.class.getName(), sms.intent.getComponent().getClassName());
		// The SMS check is opened with request code 500, and PHONE_NUMBER holds the digits only,
		// "01098765432".
		assertEquals(500, sms.requestCode);
		assertEquals("01098765432", sms.intent.getStringExtra("PHONE_NUMBER"));

		// RESULT_OK from the SMS check finishes this screen once the looper has run.
		shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_OK, null);
		RegistTestSupport.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void successScreenShowsTheFoundEmail() {
		// The address under "email_addr" is inserted into account_email_find_success_info.
		// Pressing the login button finishes the screen.
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FindEmailSuccessActivity.class)
				.putExtra("email_addr", "u@mail.example");
		FindEmailSuccessActivity activity = Robolectric.buildActivity(FindEmailSuccessActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.account_email_find_success_info, "u@mail.example"),
				((TextView) activity.findViewById(R.id.findEmailResult)).getText().toString());
		click(activity.findViewById(R.id.findEmailLoginBtn));
		assertTrue(activity.isFinishing());
	}
}
