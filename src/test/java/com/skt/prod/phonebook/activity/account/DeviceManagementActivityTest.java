/*
 * Tests the screen that lists an account's lines and their devices, fed a LineListModel through
 * the "lines" extra. signedIn stores an email login whose ids match the fixtures, so the screen
 * can tell its own line and device from the others. line builds one line with named devices, open
 * launches the screen visible, and shown lays out the list so its row texts can be read. The tests
 * cover which devices may be removed, which lines open LineManagementActivity, and the login
 * header shown when no account is stored.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.testing.TestEnv;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	/** Logged in by email on line 7 / device 9, with the T account in use. */
	private static void signedIn() {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		TestEnv.createTAccount();
		TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
	}

	/**
	 * Every device is named "Device " plus its id, which is the text the tests later look for in
	 * the list and in the remove dialog.
	 */
	private static LineModel line(long id, String number, long... devices) {
		LineModel line = new LineModel();
		line.mLineId = id;
		line.mMobilePhoneNumber = number;
		line.mRegYMDT = new Date();
		for (long d : devices) {
			DeviceModel device = new DeviceModel();
			device.mDeviceId = d;
			device.mDeviceName = "Device " + d;
			line.mDeviceList.add(device);
		}
		return line;
	}

	private static DeviceManagementActivity open(LineModel... lines) {
		LineListModel model = new LineListModel();
		for (LineModel l : lines) {
			model.mLineList.add(l);
		}
		// The whole model goes under "lines". LineManagementActivity later receives a single
		// LineModel under the same key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagementActivity.class).putExtra("lines", model);
		// visible() attaches the window, which shown needs before it can measure and lay out the
		// list.
		return Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().visible().get();
	}

	private static List<String> shown(DeviceManagementActivity activity) {
		ExpandableListView list = activity.findViewById(R.id.device_list);
		// A list view creates its row views only during layout. The fixed 480 by 2000 pixel size
		// is large enough for every row of these small fixtures, so shownTexts can see all of
		// them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return ShownViews.shownTexts(list);
	}

	@Test
	public void linesAndDevicesAreListedAndOnlyOtherDevicesCanBeRemoved() throws Exception {
		signedIn();
		DeviceManagementActivity activity = open(line(7, "01012345678", 9, 10), line(8, "01055556666", 11));
		List<String> texts = shown(activity);
		assertTrue(texts.toString(), texts.contains("u@mail.example"));
		assertTrue(texts.toString(), texts.contains(PhoneFeatureHelper.getRegExPhoneNumber("01055556666")));
		assertTrue(texts.toString(), texts.contains("Device 10"));
		assertEquals(2, activity.adapter.getGroupCount());
		// This device (9) can't be removed, device 10 can.
		View own = activity.adapter.getChildView(0, 0, false, null, null);
		// getChildView is called directly with a null convertView, so fresh rows are inflated.
		// Child 0 of group 0 is device 9 and child 1 is device 10.
		View other = activity.adapter.getChildView(0, 1, true, null, null);
		assertEquals(View.GONE, own.findViewById(R.id.button_remove).getVisibility());
		View remove = other.findViewById(R.id.button_remove);
		assertEquals(View.VISIBLE, remove.getVisibility());

		// Removing device 10 first shows a dialog built from the formatted line number and the
		// device name. Only after delete is pressed is RemoveDeviceFromNamedUser attempted.
		remove.performClick();
		RegistTestSupport.idle();
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_format_message_device_remove,
				PhoneFeatureHelper.getRegExPhoneNumber("01012345678"), "Device 10")));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.delete));
		assertEquals("99 RemoveDeviceFromNamedUser", nextApiError(activity));
	}

	@Test
	public void onlyAnotherLineOpensItsManagementScreen() {
		signedIn();
		DeviceManagementActivity activity = open(line(7, "01012345678", 9), line(8, "01055556666", 11));
		ExpandableListView list = activity.findViewById(R.id.device_list);
		activity.adapter.getGroupView(0, true, null, list);
		// Group 0 is the signed-in line: its click is consumed (returns true), yet no screen is
		// queued.
		assertTrue(list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0));
		assertEquals(null, nextForResult(activity));
		// Group 1 opens LineManagementActivity, with its own LineModel (id 8) under "lines".
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		ShadowActivity.IntentForResult manage = nextForResult(activity);
		assertEquals(LineManagementActivity.class.getName(), manage.intent.getComponent().getClassName());
		assertEquals(8, ((LineModel) manage.intent.getParcelableExtra("lines")).mLineId);
	}

	@Test
	public void withoutLoginTheHeaderOffersLoginAndItsSuccessCloses() {
		// signedIn is not called here. With only the OEM sync flag set, the header button shows
		// the manage-account text.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		DeviceManagementActivity activity = open();
		TextView action = activity.findViewById(R.id.tv_action_button);
		assertEquals(activity.getString(R.string.setting_manage_account_button_text), action.getText().toString());
		click(action);
		// The login chooser is opened with request code 1001, and RESULT_OK from it finishes this
		// screen.
		ShadowActivity.IntentForResult login = nextForResult(activity);
		assertEquals(LoginOrCreateNamedActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		RegistTestSupport.idle();
		assertTrue(activity.isFinishing());
	}
}
