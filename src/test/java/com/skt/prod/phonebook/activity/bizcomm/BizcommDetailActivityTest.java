/*
 * Robolectric tests for the business-directory detail screen opened from a search result. open()
 * launches it the way a result row does, through invokeActivity on a plain caller activity, then
 * waits until the screen either holds its model or shows a dialog. openWithReply opens it with
 * roaming on so the screen sends no request of its own, then runs a prepared reply through
 * BizcommSearchTask's background and success steps by hand, leaving the screen as after a
 * successful detail fetch. setUp signs up a user with no network, so a test that leaves roaming
 * and the network alone sees the offline path.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BizcommDetailActivityTest {

	private Application app;
	/**
	 * The entry the screen is opened with; its id 777 and query key "qk-1" match the arguments
	 * openWithReply gives BizcommSearchTask and the YP_ID in detailReply.
	 */
	private BizcommModel entry;

	@Before
	public void setUp() {
		// The user is signed up with the network off; the tests rely on this unless they set
		// roaming or turn the network on.
		app = SearchAreaFixture.signedUpUserOffline();
		entry = new BizcommModel();
		entry.setBizcommId(777L);
		entry.setName("Seoul Pizza");
		entry.setPhoneNumber("0212345678");
		entry.setCategoryName("Pizza");
		entry.setAddress("Jung-gu");
		entry.setQueryKey("qk-1");
	}

	/** Opened as a search result row opens it. */
	private BizcommDetailActivity open() {
		// The caller is set up so that shadowOf can capture the intent invokeActivity starts
		// instead of launching it.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommDetailActivity.invokeActivity(caller, entry, BizcommDetailActivity.ENTRY_POINT_SEARCH);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(BizcommDetailActivity.class.getName(), intent.getComponent().getClassName());
		BizcommDetailActivity activity = Robolectric.buildActivity(BizcommDetailActivity.class, intent).setup().visible().get();
		// Offline, the screen shows an error dialog; under roaming it fills bizcommModel from the
		// entry it was given. Either ends the wait.
		waitFor("detail request", () -> activity.bizcommModel != null || ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	private static JSONObject detailReply() throws Exception {
		// A GetDetailInfo answer for the same id 777, with a homepage, coordinates, hours,
		// parking, delivery, one phone number and STATUS 0.
		return new JSONObject("{YP_ID:777,NAME:'Seoul Pizza',ADDR:'Jung-gu',HOUSE_NUMBER:'12',CATEGORY_NAME:'Pizza',"
				+ "HOMEPAGE:'http://pizza.example',GEO_LATITUDE:37.5,GEO_LONGITUDE:127.0,ROAD_ADDR:'Sejong-daero 1',ROAD_ETC_ADDR:'2F',"
				+ "BUSINESS_HOUR_INFO:{START_TIME:'09:00',END_TIME:'22:00',DETAIL_INFO:'Closed on Mondays'},"
				+ "PARKING_INFO:{AVAILABILITY:'Yes',DETAIL_INFO:'10 cars'},DELIVERY_INFO:{AVAILABILITY:'No'},"
				+ "PHONE_NUMBER_LIST:[{PHONE_NUMBER:'0212345678'}],STATUS:0}");
	}

	/** The detail screen as it is once GetDetailInfo has answered. */
	private BizcommDetailActivity openWithReply(JSONObject reply) {
		// Roaming is turned off again once the screen is open, so later taps are not handled as
		// roaming.
		SearchAreaFixture.setRoaming(true); // no request while opening
		BizcommDetailActivity activity = open();
		SearchAreaFixture.setRoaming(false);
		BizcommSearchTask task = new BizcommSearchTask(activity, 777L, "qk-1");
		// The background step runs on the test thread with a blank success result. Code 0 means
		// the reply was accepted, and onSuccess then applies it to the screen.
		ApiResult result = task.doInBackgroundPostExecute(new ApiResult(0, null), reply);
		assertEquals(0, result.mResultCode);
		task.onSuccess(reply);
		return activity;
	}

	@Test
	public void offlineTheDetailShowsTheEntryNameAndTheNetworkErrorThenCloses() {
		BizcommDetailActivity activity = open();

		assertTrue(shownTexts(activity.getWindow().getDecorView()).toString().contains("Seoul Pizza"));
		// 99 is the result code these tests expect for a request made offline; getCommonMsg gives
		// the text the dialog must show.
		String offline = ApiErrorHandler.getCommonMsg(activity, 99, null);
		assertTrue(dialogTexts().contains(offline));
		SearchAreaFixture.clickInDialog(activity.getString(R.string.confirm));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void roamingShowsTheLocalFieldsWithoutARequest() {
		SearchAreaFixture.setRoaming(true);
		BizcommDetailActivity activity = open();

		List<String> texts = shownTexts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.toString().contains("Seoul Pizza"));
		assertTrue(texts.contains("Pizza"));
		// No request went out, so the number comes from the entry passed in.
		assertEquals("0212345678", activity.bizcommModel.getPhoneNumber());
		assertFalse(activity.isFinishing());
		// Passes if no dialog was ever shown or if the last one is closed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recreatedAfterARotationTheDetailStaysWithItsEntry() {
		SearchAreaFixture.setRoaming(true);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommDetailActivity.invokeActivity(caller, entry, BizcommDetailActivity.ENTRY_POINT_SEARCH);
		ActivityController<BizcommDetailActivity> controller = Robolectric
				.buildActivity(BizcommDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible();

		// recreate runs the destroy and restore cycle; the screen must still have its entry
		// afterwards.
		BizcommDetailActivity activity = controller.recreate().get();
		assertFalse(activity.isFinishing());
		assertTrue(shownTexts(activity.getWindow().getDecorView()).toString().contains("Seoul Pizza"));
	}

	@Test
	public void homepageAndWebSearchButtonsOpenTheBrowser() throws Exception {
		BizcommDetailActivity activity = openWithReply(detailReply());
		// The network is turned on only after the reply is applied, so the link buttons may launch
		// the browser.
		TestEnv.setNetwork(true);

		tap(activity.findViewById(R.id.category_homepage_hyper_link_btn));
		Intent homepage = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, homepage.getAction());
		assertEquals("http://pizza.example", homepage.getDataString());

		tap(activity.findViewById(R.id.internet_search_result_btn));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertNotNull(web);
		// The entry name is form-encoded into the query, so "Seoul Pizza" becomes "Seoul+Pizza".
		assertEquals("http://search.naver.com/search.naver?query=Seoul+Pizza&ie=utf-8", web.getDataString());
	}

	@Test
	public void offlineNetworkButtonsShowTheNetworkError() throws Exception {
		BizcommDetailActivity activity = openWithReply(detailReply());
		// The network is still off from setUp, so the map button shows the offline message and
		// starts nothing.
		tap(activity.findViewById(R.id.mapview_expand_btn));
		assertTrue(dialogTexts().contains(ApiErrorHandler.getCommonMsg(activity, 99, null)));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
