package com.skt.prod.phonebook.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.testing.LocalApiServer;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verification requests: e-mail check, code check and SMS check. */
@RunWith(RobolectricTestRunner.class)
public class EmailCheckRequestTest {

	private LocalApiServer server;
	private String outcome;

	@Before
	public void setUp() throws Exception {
		ProfileTestEnv.activatedUser();
		TestEnv.setNetwork(true);
		server = new LocalApiServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private void run(ApiAsyncTask request) {
		request.mBaseUrl = server.url();
		request.execute();
		ProfileTestEnv.settle();
	}

	private EmailCheckRequest emailCheck() {
		return new EmailCheckRequest("kim@mail.example") {
			@Override protected void onSuccess(long requestId) { outcome = "id " + requestId; }
			@Override protected void onFailure(ApiResult r) { outcome = "fail " + r.mResultCode; }
		};
	}

	@Test
	public void emailCheckIsSentWithoutSignInAndReturnsTheRequestId() throws Exception {
		server.reply(0, new JSONObject().put("EMAIL_CHECK_REQ_ID", 31));
		run(emailCheck());

		assertEquals("id 31", outcome);
		JSONObject header = server.lastRequest().getJSONObject("HEADER");
		assertEquals("Auth", header.getString("SERVICE"));
		assertEquals("verification", header.getString("DOMAIN"));
		assertEquals("RequestEmailCheck", header.getString("API"));
		assertFalse(header.has("ACCESS_TOKEN") && header.getString("ACCESS_TOKEN").length() > 0);
		assertEquals("kim@mail.example", server.lastRequest().getJSONObject("BODY").getString("EMAIL_ADDR"));
	}

	@Test
	public void aMissingOrMinusOneRequestIdIsAFailure() throws Exception {
		server.reply(0, new JSONObject().put("EMAIL_CHECK_REQ_ID", -1));
		run(emailCheck());
		assertEquals("fail 1", outcome);

		server.reply(0, new JSONObject());
		run(emailCheck());
		assertEquals("fail 1", outcome);

		server.reply(12345, new JSONObject());
		run(emailCheck());
		assertEquals("fail 12345", outcome);
	}

	@Test
	public void verifyEmailTakesTheDetailCodeWhenTheResultIsNotZero() throws Exception {
		server.reply(0, new JSONObject().put("RESULT_CODE", 0).put("DETAIL_RESULT_CODE", 0));
		run(verify());
		assertEquals("ok", outcome);
		JSONObject body = server.lastRequest().getJSONObject("BODY");
		assertEquals(31, body.getLong("EMAIL_CHECK_REQ_ID"));
		assertEquals("4821", body.getString("EMAIL_CHECK_CODE"));

		server.reply(0, new JSONObject().put("RESULT_CODE", 1).put("DETAIL_RESULT_CODE", 703));
		run(verify());
		assertEquals("fail 703", outcome);

		server.reply(0, new JSONObject().put("RESULT_CODE", 1));
		run(verify());
		assertEquals("fail 1", outcome);
	}

	private VerifyEmailRequest verify() {
		return new VerifyEmailRequest(31, "4821", "kim@mail.example") {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = "fail " + r.mResultCode; }
		};
	}

	@Test
	public void smsCheckSendsTheNumberToTheCallersEndpoint() throws Exception {
		server.reply(0, new JSONObject().put("SMS_CHECK_REQ_ID", 8));
		run(new SmsCheckRequest("Auth", "verification", "RequestSmsCheck", "01012345678") {
			@Override protected void onSuccess(long requestId) { outcome = "id " + requestId; }
			@Override protected void onFailure(ApiResult r) { outcome = "fail " + r.mResultCode; }
		});
		assertEquals("id 8", outcome);
		assertEquals("RequestSmsCheck", server.lastRequest().getJSONObject("HEADER").getString("API"));
		assertEquals("01012345678", server.lastRequest().getJSONObject("BODY").getString("MOBILE_PHONE_NUMBER"));
	}
}
