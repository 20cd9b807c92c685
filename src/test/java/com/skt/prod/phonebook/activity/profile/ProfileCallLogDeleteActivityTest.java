/*
 * Robolectric test of deleting call history from the per-contact delete screen. It seeds three
 * calls across two numbers, opens the screen for one number with every call type, selects all,
 * deletes and confirms. It then reads the fake call log provider directly and expects only the
 * other number's call to remain.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.skt.prod.comm.lib.calllog.CallLogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfileCallLogDeleteActivityTest {

	@Test
	public void selectAllAndDeleteRemovesOnlyThisContactsCalls() {
		ProfileTestEnv.activatedUser();
		FakeCallLogProvider calls = ProfileTestEnv.callLog();
		long now = System.currentTimeMillis();
		calls.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 60000);
		calls.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, now - 120000);
		// This call belongs to another number and must survive; it is what makes "select all"
		// measurable.
		calls.addCall("01099998888", CallLog.Calls.MISSED_TYPE, now - 180000);

		ArrayList<String> numbers = new ArrayList<String>();
		numbers.add("01012345678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCallLogDeleteActivity.class)
				.putExtra(CallLogType.class.getSimpleName(), CallLogType.ALL)
				.putExtra("PHONE_NUMBER_LIST", numbers);
		ProfileCallLogDeleteActivity activity = Robolectric.buildActivity(ProfileCallLogDeleteActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
		// Two rows show here because only 01012345678's calls are listed.
		assertEquals(2, activity.callLogAdapter.getCount());

		ProfileTestEnv.click(activity.allSelectButton);
		ProfileTestEnv.click(activity.deleteButton);
		// The delete button only asks; the positive button of that dialog does the deletion.
		ProfileTestEnv.confirmDialog();

		// The provider is queried directly rather than through the screen, so the result does not
		// depend on the adapter refreshing.
		Cursor c = calls.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER}, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("01099998888", c.getString(0));
		c.close();
	}
}
