/*
 * Tests the rules of AccountPreferences for access-token expiry, the stored password forms and the
 * daily SMS resend counts. prefs is the shared singleton, and CoreTestSupport.reset after each
 * test clears what a test stored. Some tests write raw keys with setValueImmediately to create
 * stored states the setters would not produce.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.skt.prod.comm.lib.exception.ProdCommonException;
import com.skt.prod.phonebook.common.SmsRetryType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the stored account data: access-token expiry, the stored password's forms, and the
 * daily SMS resend counts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest {
	private final AccountPreferences prefs = AccountPreferences.getInstance();

	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void tokenExpiryIsTheServersOrHalfAnHourWhenMissingOrPast() {
		long now = System.currentTimeMillis();
		prefs.setAccessToken("t", "2099-01-01T00:00:00+0900");
		// An expiry far in the future is kept, so it lies more than a year ahead.
		assertTrue(prefs.getAccessTokenExpireTime() > now + 365L * 24 * 3600 * 1000);
		// A null, empty, unparsable or past expiry all give 1800000 ms, half an hour, counted from
		// the moment of the call; the bounds allow for the time the loop takes.
		for (String expiry : new String[] {null, "", "not a date", "2001-01-01T00:00:00+0900"}) {
			prefs.setAccessToken("t", expiry);
			long expires = prefs.getAccessTokenExpireTime();
			assertTrue(expiry, expires >= now + 1800000L && expires <= System.currentTimeMillis() + 1800000L);
		}
	}

	@Test
	public void passwordIsReadBackInEachStoredForm() throws Exception {
		prefs.setAccountInfo(null, null, "pw1", null, null, null, null, null, null);
		// With no encryption library, the raw stored value is the shown prefix followed by the
		// plain password.
		assertEquals("kept unencrypted without the encryption library", "x3bfz:pw1", prefs.getAuthPasswordWithRawData());
		assertEquals("pw1", prefs.getAuthPassword());
		// A value written directly with the nonencrypted: prefix is read back without the prefix.
		prefs.setValueImmediately("auth_password", "nonencrypted:pw2");
		assertEquals("pw2", prefs.getAuthPassword());
		// An encrypted: value makes getAuthPassword throw ProdCommonException, because there is no
		// encryptor.
		prefs.setValueImmediately("auth_password", "encrypted:A1B2");
		try {
			prefs.getAuthPassword();
			fail("an encrypted password cannot be read without the encryptor");
		} catch (ProdCommonException expected) {
		}
		prefs.clearAuthPassword();
		assertEquals(null, prefs.getAuthPassword());
	}

	@Test
	public void smsResendsAreCountedPerDay() {
		SmsRetryType type = SmsRetryType.LOGIN_NON_SKT;
		// A stored date from an earlier day with a count of 4 reads as 0.
		prefs.setValueImmediately("sms_retry_date_for_login_non_skt", "20000101");
		prefs.setValueImmediately("sms_retry_count_for_login_non_skt", 4);
		assertEquals("an earlier day's count is dropped", 0, prefs.getSmsRetryCount(type));
		prefs.addSmsRetryCount(type);
		prefs.addSmsRetryCount(type);
		assertEquals(2, prefs.getSmsRetryCount(type));
		// Three decreases after two additions leave 0: the count does not go below zero.
		prefs.decreaseSmsRetryCount(type);
		prefs.decreaseSmsRetryCount(type);
		prefs.decreaseSmsRetryCount(type);
		assertEquals(0, prefs.getSmsRetryCount(type));
		// T114_REGISTER additions are not counted at all.
		prefs.addSmsRetryCount(SmsRetryType.T114_REGISTER);
		assertEquals("unlimited type", 0, prefs.getSmsRetryCount(SmsRetryType.T114_REGISTER));
	}
}
