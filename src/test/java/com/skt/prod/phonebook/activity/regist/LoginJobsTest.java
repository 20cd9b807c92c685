/*
 * Runs whole account flows through the app's screens against the test backend's Accounts, instead
 * of feeding replies to single tasks. In each step a screen is filled in and clicked.
 * RegistTestSupport.open then builds the screen that the step started, so the screens chain in the
 * order a user would move through them. Results are checked at the backend (which user owns a
 * line, device lists, stored passwords) and in AccountPreferences (user, line, auth id, login id,
 * auth type). SMS and email codes are read back from the backend with lastCode, since no test
 * knows them in advance.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.open;
import static com.skt.prod.phonebook.activity.RegistTestSupport.signedUp;
import static com.skt.prod.phonebook.activity.RegistTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.account.ChangePasswordActivity;
import com.skt.prod.phonebook.activity.account.EmailAuthenticationActivity;
import com.skt.prod.phonebook.activity.account.FindEmailActivity;
import com.skt.prod.phonebook.activity.account.FindEmailSuccessActivity;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.activity.account.SearchPasswordActivity;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

/**
 * The email account jobs against the backend stand-in, through the app's screens: login by email,
 * finding the login email, resetting the password, and login on a phone without its own line.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * Taken from the backend that prepare set up; tests read the codes it last sent.
	 */
	private Accounts accounts;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		accounts = TestEnv.backend().accounts;
	}

	/** An email account at the backend with the line of another phone. */
	private Accounts.User emailAccount(String loginId, String password, String phone) {
		// member creates a line and a user for the given number; that user then gets an email
		// login, so the account owns the line of a number other than this phone's.
		Accounts.User user = TestEnv.member(null, phone).line.user;
		user.loginId = loginId;
		user.password = password;
		return user;
	}

	/** The account entry's login screen, as the main screen opens it. */
	private static LoginActivity loginScreen() {
		// A bare Activity launches the chooser for result 1001, and open builds the chooser from
		// that launch; the login button then leads to LoginActivity.
		Activity main = Robolectric.buildActivity(Activity.class).create().get();
		LoginOrCreateNamedActivity.invokeActivityForResult(main, 1001);
		LoginOrCreateNamedActivity chooser = open(main, LoginOrCreateNamedActivity.class);
		click(chooser.findViewById(R.id.loginBtn));
		return open(chooser, LoginActivity.class);
	}

	@Test
	public void emailLoginJoinsThisPhonesLineToTheAccount() {
		// This phone signs up on its own number; after the email login, its backend line belongs
		// to the email account's user.
		Accounts.Device mine = signedUp("01088800001");
		Accounts.User lee = emailAccount("lee@mail.example", "secret12", "01088800091");

		LoginActivity login = loginScreen();
		type(login, R.id.loginEmailInput, "lee@mail.example");
		type(login, R.id.loginPasswordInput, "secret12");
		click(login.findViewById(R.id.loginLoginBtn));

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(lee, mine.line.user);
		assertEquals(lee.id, AccountPreferences.getInstance().getUserId());
		assertEquals("lee@mail.example", AccountPreferences.getInstance().getLoginId());
		assertEquals(AuthType2.EMAIL, AccountPreferences.getInstance().getAuthType());
	}

	/** Types the code the stand-in sent to the number into the SMS screen and completes it. */
	private void enterSmsCode(SmsAuthActivityBase sms, String phone) {
		// lastCode returns the latest code the backend sent to the number, so this must run after
		// the send.
		type(sms, R.id.auth_input, accounts.lastCode(phone));
		click(sms.findViewById(R.id.complete_btn));
	}

	@Test
	public void findEmailShowsTheLoginIdOfTheNumberAfterItsSmsCheck() {
		signedUp("01088800002");
		emailAccount("park@mail.example", "secret12", "01088800092");

		LoginActivity login = loginScreen();
		click(login.findViewById(R.id.loginFindIdBtn));
		FindEmailActivity find = open(login, FindEmailActivity.class);
		// Typed with dashes; the backend's code is looked up below by the plain digits.
		type(find, R.id.findPhoneNumberInput, "010-8880-0092");
		click(find.findViewById(R.id.sendCodeBtn));
		FindEmailSmsAuthActivity sms = open(find, FindEmailSmsAuthActivity.class);
		enterSmsCode(sms, "01088800092");

		FindEmailSuccessActivity found = open(sms, FindEmailSuccessActivity.class);
		assertTrue(((TextView) found.findViewById(R.id.findEmailResult)).getText().toString().contains("park@mail.example"));
	}

	@Test
	public void aPasswordResetByTheEmailedCodeLogsInWithTheNewPassword() {
		Accounts.Device mine = signedUp("01088800003");
		Accounts.User choi = emailAccount("choi@mail.example", "oldpass12", "01088800093");
		// Five wrong passwords block the login until the reset.
		for (int i = 0; i < 5; i++) {
			AccountPreferences.getInstance().addPasswordRetryCount();
		}

		LoginActivity login = loginScreen();
		click(login.findViewById(R.id.loginFindPasswordBtn));
		SearchPasswordActivity search = open(login, SearchPasswordActivity.class);
		type(search, R.id.email_input, "choi@mail.example");
		click(search.findViewById(R.id.next_btn));
		EmailAuthenticationActivity email = open(search, EmailAuthenticationActivity.class);
		// The reset code went to the email address, so lastCode is keyed by the address.
		type(email, R.id.code_input, accounts.lastCode("choi@mail.example"));
		click(email.findViewById(R.id.next_btn));
		ChangePasswordActivity change = open(email, ChangePasswordActivity.class);
		type(change, R.id.loginPasswordInput, "newpass12");
		type(change, R.id.loginPasswordInput2, "newpass12");
		click(change.findViewById(R.id.next_btn));
		// The backend password changes as soon as the change screen submits, before any result
		// goes back.
		assertEquals("newpass12", choi.password);

		// Results travel back one screen at a time, from the last screen to login; the login
		// screen finishes only after the whole chain, and the line then belongs to the email user.
		RegistTestSupport.returnResult(change, email);
		RegistTestSupport.returnResult(email, search);
		RegistTestSupport.returnResult(search, login);
		assertTrue("the login screen logged in with the new password", login.isFinishing());
		assertEquals(choi, mine.line.user);
	}

	@Test
	public void aPhoneWithoutItsOwnLineJoinsTheLineItPicksAfterThatLinesSmsCheck() {
		Accounts.User han = emailAccount("han@mail.example", "secret12", "01088800094");
		Accounts.Line line = han.lines.get(0);

		// startApp gets no numbers here, and confirming the tutorial dialog leads to
		// LoginNoPhoneActivity.
		TutorialActivity tutorial = RegistTestSupport.startApp(null, null);
		RegistTestSupport.clickDialogButton(tutorial.getString(R.string.confirm));
		LoginNoPhoneActivity login = open(tutorial, LoginNoPhoneActivity.class);
		type(login, R.id.loginEmailInput, "han@mail.example");
		type(login, R.id.loginPasswordInput, "secret12");
		click(login.findViewById(R.id.loginLoginBtn));

		LineSelectActivity select = open(login, LineSelectActivity.class);
		ListView lines = select.findViewById(R.id.line_list);
		// layOut lays the rows out so their texts can be read; the number appears in
		// getRegExPhoneNumber's formatted form.
		assertTrue(ShownViews.shownTexts(SignedInFixture.layOut(lines)).contains(PhoneFeatureHelper.getRegExPhoneNumber("01088800094")));
		shadowOf(lines).performItemClick(1);
		RegistTestSupport.idle();
		RegistTestSupport.clickDialogButton(select.getString(R.string.yes));
		LoginNoPhoneSmsAuthActivity sms = open(select, LoginNoPhoneSmsAuthActivity.class);
		enterSmsCode(sms, "01088800094");

		assertTrue(sms.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
		// member gave the line one device; the SMS check adds this phone as the second, and that
		// device's authId is what gets stored.
		assertEquals("this phone joined the line", 2, line.devices.size());
		assertEquals(han.id, AccountPreferences.getInstance().getUserId());
		assertEquals(line.id, AccountPreferences.getInstance().getLineId());
		assertEquals(line.devices.get(1).authId, AccountPreferences.getInstance().getAuthId());
		assertEquals("han@mail.example", AccountPreferences.getInstance().getLoginId());
	}
}
