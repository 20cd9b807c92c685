/*
 * Drives the phone-less login screen in Robolectric by handing canned server replies straight to
 * its tasks with reply(). One test follows an email login into the line-list request and the line
 * picker. Another covers a social login whose account is not registered. The last covers the back
 * key when the screen was opened for a forced ending. Each test builds a fresh activity after the
 * shared preparation in setUp, so requests, dialogs and started intents from one test are not seen
 * by the next.
 */
package com.skt.prod.phonebook.activity.regist;

import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.LineListModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LoginNoPhoneActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/**
	 * Builds a line-list reply with two entries: an active line holding one device, and a copy
	 * that differs only in ACTIVE_YN "N" and LINE_ID 72.
	 */
	static JSONObject lines() throws Exception {
		JSONObject device = new JSONObject().put("DEVICE_ID", 91).put("DEVICE_NAME", "Tablet");
		JSONObject line = new JSONObject().put("MOBILE_PHONE_NUMBER", "01055556666").put("LINE_ID", 71).put("PROFILE_ID", 81)
				.put("ACTIVE_YN", "Y").put("EXISTED_ACTIVE_PROFILE_CONNECTION_YN", "N").put("REG_YMDT", "2015-03-04T15:06:07+0900")
				.put("DEVICE_LIST", new JSONArray().put(device));
		// The copy is made through toString() so that the later put calls change only the copy;
		// calling put on line itself would also change the active entry already placed in the
		// array.
		JSONObject inactive = new JSONObject(line.toString()).put("ACTIVE_YN", "N").put("LINE_ID", 72);
		return new JSONObject().put("LINE_LIST", new JSONArray().put(line).put(inactive));
	}

	@Test
	public void emailLoginFetchesTheAccountsLinesAndOpensTheLinePicker() throws Exception {
		LoginNoPhoneActivity activity = Robolectric.buildActivity(LoginNoPhoneActivity.class).setup().get();
		activity.loginId = "u@mail.example";
		activity.password = "secret12";
		// The login reply carries USER_ID 5, and the screen then goes on to the device-list
		// request. In this setup that request ends in the recorded error "99 GetUserDeviceList",
		// and the in-progress flag must be false again afterwards.
		reply(new LoginTask(activity, "u@mail.example", "secret12"), 0, new JSONObject().put("USER_ID", 5));
		assertEquals("99 GetUserDeviceList", nextApiError(activity));
		assertFalse(activity.isLoginInProgress);

		// The line-list reply is fed to a task built with the same login id and user id 5; the
		// returned object is checked as the request that task built.
		JSONObject sent = reply(new LineListTask(activity, "u@mail.example", 5), 0, lines());
		assertEquals("u@mail.example", sent.getString("LOGIN_ID"));
		assertEquals(5, sent.getLong("USER_ID"));
		ShadowActivity.IntentForResult picker = nextForResult(activity);
		assertEquals(LineSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The picker must be started for result with request code 411 and the EMAIL auth type; the
		// same intent is handed back as the result further down.
		assertEquals(411, picker.requestCode);
		assertEquals(AuthType2.EMAIL, picker.intent.getSerializableExtra("auth_type"));
		LineListModel model = picker.intent.getParcelableExtra("lines");
		// Only the active line is offered.
		assertEquals(1, model.mLineList.size());
		assertEquals(71, model.mLineList.get(0).mLineId);
		assertEquals(91, model.mLineList.get(0).mDeviceList.get(0).mDeviceId);
		// REG_YMDT is parsed into a date and formatted in the default zone: 15:06 at +0900 is
		// 06:06 UTC, so the day stays 4 March in any zone from UTC-6 eastward.
		assertEquals("2015.03.04", new java.text.SimpleDateFormat("yyyy.MM.dd").format(model.mLineList.get(0).mRegYMDT));

		// An OK result from the picker must make the screen set OK as its own result and finish.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unregisteredSocialAccountIsReported() throws Exception {
		LoginNoPhoneActivity activity = Robolectric.buildActivity(LoginNoPhoneActivity.class).setup().get();
		// The model pairs a social auth type with an id and a token. A reply with RESULT_CODE 0
		// must bring up the not-registered message for that type.
		OAuthLoginModel model = new OAuthLoginModel(AuthType2.FACEBOOK, "fid", "ftoken");
		activity.oauthModel = model;
		reply(new OAuthLoginTask(activity, model), 0, new JSONObject().put("RESULT_CODE", 0));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_no_regist_facebook)));
	}

	@Test
	public void backEndsTheAppWhenOpenedForAForcedLogin() {
		// With FORST_TERMINATE true, back must end the app's own process, which ShadowProcess
		// records against this pid.
		Intent intent = new Intent().putExtra("FORST_TERMINATE", true);
		// The intent gets an explicit component for the activity before it is built.
		intent.setClassName("com.skt.prod.phonebook", LoginNoPhoneActivity.class.getName());
		LoginNoPhoneActivity activity = Robolectric.buildActivity(LoginNoPhoneActivity.class, intent).setup().get();
		activity.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
