/*
 * Walks sign-up through the real chain of screens that starts at the tutorial, with each next
 * screen opened by the open() helper. It then reads the test backend's account store to see what
 * was created, which codes were sent and which user id was stored on the device.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.open;
import static com.skt.prod.phonebook.activity.RegistTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.main.AnonymousWarningActivity;
import com.skt.prod.phonebook.activity.main.BeginAsNewUserActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

/**
 * Sign-up of a new user against the backend stand-in, the branches beside the start command's
 * (AppStartTest): a line of the own carrier needs no SMS check, and a wrong SMS code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	/**
	 * Taken from the backend in setUp after prepare(); it answers lastCode for the codes sent to a
	 * number and lineByPhone for the lines created.
	 */
	private Accounts accounts;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		accounts = TestEnv.backend().accounts;
	}

	/** Terms all agreed, then the agree button. */
	private static void agree(TermsActivity terms) {
		click(terms.findViewById(R.id.check_all_click_area));
		click(terms.findViewById(R.id.agree_btn));
	}

	@Test
	public void aLineOfTheOwnCarrierSignsUpWithoutAnSmsCheck() {
		// The two tests call startApp with different phone numbers and different second arguments;
		// the rest of each path follows from those values.
		TutorialActivity tutorial = RegistTestSupport.startApp("01099900001", "450050123456789");
		BeginAsNewUserActivity begin = open(tutorial, BeginAsNewUserActivity.class);
		// The later-sign-up button leads through the anonymous warning screen before the terms.
		click(begin.findViewById(R.id.beginLaterSignupBtn));
		AnonymousWarningActivity warning = open(begin, AnonymousWarningActivity.class);
		click(warning.findViewById(R.id.warningNextBtn));
		TermsActivity terms = open(warning, TermsActivity.class);
		agree(terms);

		open(terms, CreateMyProfileActivity.class);
		// No code was recorded for this number, so sign-up finished without an SMS being sent.
		assertEquals(null, accounts.lastCode("01099900001"));
		Accounts.Line line = accounts.lineByPhone("01099900001");
		// The user id stored on the device must be the id of the user the backend created for this
		// line.
		assertEquals(line.user.id, AccountPreferences.getInstance().getUserId());
		// Every term was agreed, so the first recorded term is "Y".
		assertEquals("Y", line.user.terms.get(0));
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndTheRightOneGoesOn() {
		TutorialActivity tutorial = RegistTestSupport.startApp("01099900002", "450080123456789");
		// On this path the start shows a dialog first, and it is confirmed before the new-user
		// screen opens.
		RegistTestSupport.clickDialogButton(tutorial.getString(R.string.confirm));
		TermsActivity terms = open(open(tutorial, BeginAsNewUserActivity.class), TermsActivity.class);
		agree(terms);
		CreateAnonymousSmsAuthActivity sms = open(terms, CreateAnonymousSmsAuthActivity.class);
		String code = accounts.lastCode("01099900002");

		// The wrong code only has to differ from the real one: 1111 when the real code is 0000,
		// and 0000 otherwise.
		type(sms, R.id.auth_input, code.equals("0000") ? "1111" : "0000");
		click(sms.findViewById(R.id.complete_btn));
		// The wrong code must be refused with error 16004, leave resend enabled, and create no
		// line for the number.
		assertEquals("16004 CreateAnonymous", RegistTestSupport.nextApiError(sms));
		assertTrue("a new code may be asked for", sms.findViewById(R.id.resend_btn).isEnabled());
		assertEquals(null, accounts.lineByPhone("01099900002"));

		type(sms, R.id.auth_input, code);
		click(sms.findViewById(R.id.complete_btn));
		// The right code goes on to profile creation, and the stored user id must match the user
		// behind the new line.
		open(sms, CreateMyProfileActivity.class);
		assertEquals(accounts.lineByPhone("01099900002").user.id, AccountPreferences.getInstance().getUserId());
	}
}
