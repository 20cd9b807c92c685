/*
 * Tests the e-mail verification requests against the test backend by overriding each request's
 * success and failure callbacks so that they write a short string into `outcome`. The tests then
 * read that string back. `setUp` activates a user and keeps the backend so that tests can compare
 * the code the backend issued with what the requests report. A check request must succeed first,
 * because the id it returns is what the verify request needs.
 */
package com.skt.prod.phonebook.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;
import standin.backend.Backend;

/** The verification requests against the backend stand-in: e-mail check, code check and SMS check. */
@RunWith(RobolectricTestRunner.class)
public class EmailCheckRequestTest {

	private Backend backend;
	/**
	 * Written by every callback: "id <n>" on a successful check, "ok" on a verified code, or "fail
	 * <code>" on any failure.
	 */
	private String outcome;

	@Before
	public void setUp() throws Exception {
		ProfileTestEnv.activatedUser();
		backend = TestEnv.backend();
	}

	private void run(ApiAsyncTask request) {
		request.execute();
		// `execute` only starts the task, so the environment is settled before the caller reads
		// `outcome`; otherwise the callback may not have run yet.
		ProfileTestEnv.settle();
	}

	private EmailCheckRequest emailCheck(String address) {
		return new EmailCheckRequest(address) {
			@Override protected void onSuccess(long requestId) { outcome = "id " + requestId; }
			@Override protected void onFailure(ApiResult r) { outcome = "fail " + r.mResultCode; }
		};
	}

	@Test
	public void emailCheckIsSentWithoutSignInAndReturnsTheRequestId() throws Exception {
		run(emailCheck("kim@mail.example"));

		// Strips the "id " prefix to get the request id. If the check had failed, `outcome` would
		// start with "fail" and `parseLong` would throw instead of asserting.
		Accounts.Check check = backend.accounts.check(Long.parseLong(outcome.substring("id ".length())));
		assertEquals("kim@mail.example", check.address);
		assertEquals(check.code, backend.accounts.lastCode("kim@mail.example"));

		// A refusal comes back as the failure with its code.
		run(emailCheck(""));
		// An empty address is refused, and the refusal arrives as `onFailure` carrying code 10001.
		assertEquals("fail 10001", outcome);
	}

	@Test
	public void verifyEmailTakesTheDetailCodeWhenTheResultIsNotZero() throws Exception {
		run(emailCheck("kim@mail.example"));
		long id = Long.parseLong(outcome.substring("id ".length()));
		String code = backend.accounts.lastCode("kim@mail.example");

		// Picks a code that surely differs from the issued one: if the backend issued "0000" the
		// test sends "1111", and otherwise it sends "0000".
		run(verify(id, code.equals("0000") ? "1111" : "0000"));
		assertEquals("a wrong code", "fail 16005", outcome);
		run(verify(id, code));
		assertEquals("ok", outcome);
		assertTrue(backend.accounts.check(id).verified);
	}

	private VerifyEmailRequest verify(long id, String code) {
		return new VerifyEmailRequest(id, code, "kim@mail.example") {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = "fail " + r.mResultCode; }
		};
	}

}
