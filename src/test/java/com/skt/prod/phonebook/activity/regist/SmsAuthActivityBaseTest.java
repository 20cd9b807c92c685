/*
 * Exercises the shared SMS-code screen logic through its subclasses. It covers the code request
 * made on entry, the countdown that unlocks resend and then expires the code, local checks before
 * a code can be sent, the daily request limit, filling the code from a received SMS, and which
 * request each subclass sends with the entered code. Server replies go straight to tasks through
 * reply(), and time is moved by idling the main looper, which runs the screen's posted ticks.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.next;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.common.SmsRetryType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmsAuthActivityBaseTest {

	/**
	 * The number TelephonyManager reports for this device, and the one the entry request has to
	 * send.
	 */
	private static final String OWN_NUMBER = "01012345678";

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// Set before any screen opens, because the code request made on entry must carry this
		// number.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(OWN_NUMBER);
	}

	/**
	 * The caller's intent is changed in place to point at the screen class, then the screen is
	 * built and set up.
	 */
	private static <T extends SmsAuthActivityBase> T open(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The code request of the screen answered by the server with this request id. */
	private static JSONObject codeSent(SmsAuthActivityBase activity, long requestId) throws Exception {
		// A new request task for the screen's own phone number gets a reply with SMS_CHECK_REQ_ID.
		// The screen then stores that id, counts one retry and starts its countdown, as the first
		// test checks.
		return reply(new SmsCheckRequestTask(activity, activity.getSmsRequestPhoneNumber(), false), 0,
				new JSONObject().put("SMS_CHECK_REQ_ID", requestId));
	}

	@Test
	public void entryRequestsACodeForTheOwnNumberAndShowsTheErrorWhenItFails() throws Exception {
		CreateAnonymousSmsAuthActivity activity = open(CreateAnonymousSmsAuthActivity.class, new Intent());
		// In this setup the entry request fails with 99. The task reference is cleared, resend
		// stays enabled and complete stays disabled.
		assertEquals("99 RequestSMSCheck", nextApiError(activity));
		assertNull(activity.smsRequestTask);
		assertTrue(activity.resendButton.isEnabled());
		assertFalse(activity.completeButton.isEnabled());
		// A retry is counted only when a code was actually sent: 0 after the failed entry request,
		// 1 after the answered one.
		assertEquals(0, AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.CREATE_ANONYMOUS_NON_SKT));

		JSONObject sent = codeSent(activity, 42);
		assertEquals(OWN_NUMBER, sent.getString("MOBILE_PHONE_NUMBER"));
		assertEquals(42, activity.getSmsRequestId());
		assertEquals(1, AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.CREATE_ANONYMOUS_NON_SKT));
		// The first tick comes at once.
		assertEquals(activity.getString(R.string.account_valid_remain_time, 59), activity.authInput.getHint().toString());
		assertFalse(activity.resendButton.isEnabled());
	}

	@Test
	public void resendUnlocksAfterTwentySecondsAndTheCodeExpiresAfterSixty() throws Exception {
		CreateAnonymousSmsAuthActivity activity = open(CreateAnonymousSmsAuthActivity.class, new Intent());
		codeSent(activity, 42);
		// After 19 seconds resend is still locked; after 2 more, 21 in all, it is open, so it
		// unlocks between those two points.
		ShadowLooper.idleMainLooper(19, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(activity.resendButton.isEnabled());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(activity.resendButton.isEnabled());

		// 40 more seconds makes 61 in all, past the 60-second life of the code, so the expiry
		// toast must be the latest one.
		ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(activity.getString(R.string.exfired_auth_code), ShadowToast.getTextOfLatestToast());
		activity.authInput.setText("1234");
		next(activity);
		click(activity.completeButton);
		// With an expired code, complete is refused on the device with 16014 and the input is
		// cleared.
		assertEquals("16014 client", nextApiError(activity));
		assertEquals("", activity.authInput.getText().toString());
	}

	@Test
	public void completeBeforeAnyCodeWasSentIsRefused() {
		CreateAnonymousSmsAuthActivity activity = open(CreateAnonymousSmsAuthActivity.class, new Intent());
		nextApiError(activity);
		activity.authInput.setText("12345");
		// The input keeps at most four characters, so "12345" becomes "1234". Four digits are
		// enough to enable complete even though no code was ever requested.
		assertEquals("1234", activity.authInput.getText().toString());
		assertTrue(activity.completeButton.isEnabled());
		click(activity.completeButton);
		// With no request id yet, complete is refused on the device with 16008.
		assertEquals("16008 client", nextApiError(activity));
	}

	@Test
	public void fifthCodeOfTheDayIsTheLast() {
		// The login retry count is filled up to SMS_DAILY_MAX_COUNT before the screen opens. The
		// screen then sends no request, so no error is recorded, and shows the max-retry dialog.
		for (int i = 0; i < SmsAuthActivityBase.SMS_DAILY_MAX_COUNT; i++) {
			AccountPreferences.getInstance().addSmsRetryCount(SmsRetryType.LOGIN_NON_SKT);
		}
		LoginSmsAuthActivity activity = open(LoginSmsAuthActivity.class, new Intent());
		assertNull(nextApiError(activity));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_sms_max_retry_popup_msg)));
	}

	@Test
	public void codeFromTheAuthSenderIsFilledInAndOthersAreIgnored() {
		CreateAnonymousSmsAuthActivity activity = open(CreateAnonymousSmsAuthActivity.class, new Intent());
		// A message from a different sender must leave the input empty; idle() lets the ordered
		// broadcast reach the screen's receiver.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(smsReceived("01099998888", "인증 코드는 [4321] 입니다"), null);
		RegistTestSupport.idle();
		assertEquals("", activity.authInput.getText().toString());

		// Same sender as the accepted message, but without the bracketed app tag and with a
		// five-digit code, so it is ignored too.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(smsReceived("15550100", "인증 코드는 [54321] 입니다"), null);
		RegistTestSupport.idle();
		assertEquals("", activity.authInput.getText().toString());

		// The message with the app tag and a four-digit code from that sender fills the input and
		// enables complete.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(smsReceived("15550100", "[Phonebook] 인증 코드는 [4321] 입니다"), null);
		RegistTestSupport.idle();
		assertEquals("4321", activity.authInput.getText().toString());
		assertTrue(activity.completeButton.isEnabled());
	}

	@Test
	public void eachScreenRunsItsOwnRequestWithTheEnteredCode() throws Exception {
		OAuthLoginModel kakao = new OAuthLoginModel(AuthType2.KAKAO, "kid", "ktoken");
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		// A LinkedHashMap keeps the screens in the order they were opened, so the loop checks them
		// in that order.
		Map<SmsAuthActivityBase, String> screens = new LinkedHashMap<SmsAuthActivityBase, String>();
		screens.put(open(LoginSmsAuthActivity.class, new Intent().putExtra("LOGIN_ID", "u@mail.example").putExtra("password", "secret12")),
				"ContinueLineToTheNamed");
		screens.put(open(ContinueLineToTheNamedOAuthSmsAuthActivity.class, new Intent().putExtra("oauth_login_model", kakao)),
				"ContinueLineToTheNamedOAuth");
		screens.put(open(LoginNoPhoneSmsAuthActivity.class, new Intent().putExtra("LOGIN_ID", "u@mail.example")
				.putExtra("password", "secret12").putExtra("userId", 5L).putExtra("requestLineIdForNoPhoneNumberCase", 7L)
				.putExtra("requestPhoneNumberForNoPhoneNumberCase", "01055556666")), "CreateDeviceToLine");
		screens.put(open(LoginNoPhoneOAuthSmsAuthActivity.class, new Intent().putExtra("oauth_login_model", kakao)
				.putExtra("userId", 5L).putExtra("requestLineIdForNoPhoneNumberCase", 7L)
				.putExtra("requestPhoneNumberForNoPhoneNumberCase", "01055556666")), "CreateDeviceToLineOAuth");
		screens.put(open(CreateAnonymousSmsAuthActivity.class, new Intent()), "CreateAnonymous");
		screens.put(open(CreateUserByStartingSmsAuthActivity.class, new Intent().putExtra("email_addr", "u@mail.example")
				.putExtra("password", "secret12").putExtra("emailReqId", 3L).putExtra("emailCode", "AB12")), "CreateUserByStarting");
		screens.put(open(CreateUserByStartingOAuthSmsAuthActivity.class, new Intent().putExtra("oauth_login_model", kakao)),
				"CreateUserByStartingOAuth");
		screens.put(open(FindEmailSmsAuthActivity.class, new Intent().putExtra("PHONE_NUMBER", "01055556666")), "FindEmailAddr");
		// For each screen the entry error is dropped and the code request is answered with id 42.
		// The screen then gets 1234 and complete; the request that follows fails with 99 and must
		// name the expected API.
		for (Map.Entry<SmsAuthActivityBase, String> screen : screens.entrySet()) {
			SmsAuthActivityBase activity = screen.getKey();
			nextApiError(activity);
			codeSent(activity, 42);
			activity.authInput.setText("1234");
			click(activity.completeButton);
			// The failure message carries the screen's class name, so a mismatch shows which
			// screen sent the wrong request.
			assertEquals(activity.getClass().getSimpleName(), "99 " + screen.getValue(), nextApiError(activity));
		}

		// The data gift screen reports through its result, not through a recorded API error:
		// result 26 with a resultCode extra of 99.
		DataGiftSmsAuthActivity gift = open(DataGiftSmsAuthActivity.class,
				new Intent().putExtra("profileId", 21L).putExtra("PHONE_NUMBER", "01055556666").putExtra("dataCapacity", 500L));
		codeSent(gift, 42);
		gift.authInput.setText("1234");
		click(gift.completeButton);
		assertEquals(26, shadowOf(gift).getResultCode());
		assertEquals(99, shadowOf(gift).getResultIntent().getIntExtra("resultCode", 0));
	}

	/** The SMS_RECEIVED broadcast of one GSM SMS-DELIVER message (UCS-2 text). */
	private static Intent smsReceived(String sender, String body) {
		// Builds one delivered-SMS PDU by hand: no service-centre address, the deliver type, the
		// sender, protocol id, UCS-2 coding, a timestamp, then the text.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: "15550100" gives 8, packed into 4 bytes.
		pdu.write(sender.length());
		// The address type byte sent ahead of the digits.
		pdu.write(0x81);
		// An odd count of digits is padded with F, so every byte holds two digits.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written second digit first: "15" becomes the byte 0x51, and a padded
			// "0F" becomes 0xF0.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		// Seven bytes, the size the timestamp field takes; no test reads it back.
		byte[] timestamp = {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
		pdu.write(timestamp, 0, timestamp.length);
		// The text is UTF-16BE, two bytes per character here. Its length goes into a single byte,
		// and write(int) keeps only the low eight bits, so a body has to stay well under 128
		// characters.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		// The PDU is wrapped the way SMS receivers read it: an Object array under "pdus", with
		// format "3gpp".
		return new Intent(SmsReceiver.ACTION).putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
	}
}
