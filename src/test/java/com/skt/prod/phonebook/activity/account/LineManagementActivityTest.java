package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LineManagementActivityTest {

	private LineManagementActivity activity;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// The same account info as the device-management tests is stored, so the screen opens for
		// a signed-in email user.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		LineModel line = new LineModel();
		line.mLineId = 72;
		line.mProfileId = 82;
		line.mMobilePhoneNumber = "01055556666";
		line.mRegYMDT = new Date();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineManagementActivity.class).putExtra("lines", line);
		activity = Robolectric.buildActivity(LineManagementActivity.class, intent).setup().get();
	}

	@Test
	public void screenShowsTheLineAndTheProfileMergeGuide() {
		// getRegExPhoneNumber gives the formatted number. It must appear both as the line number
		// and inside the merge guide text.
		String number = PhoneFeatureHelper.getRegExPhoneNumber("01055556666");
		assertEquals(number, ((TextView) activity.findViewById(R.id.line_number)).getText().toString());
		String guide = ((TextView) activity.findViewById(R.id.profile_merge_guide)).getText().toString();
		assertTrue(guide, guide.contains(number));
		// Opening the screen starts no sync task; syncTask stays null.
		assertEquals(null, activity.syncTask);
	}

	@Test
	public void removingTheLineAsksFirstAndNeedsTheNetwork() {
		// Remove first shows a dialog with the formatted number. Only pressing delete attempts
		// RemoveLineFromNamedUser.
		click(activity.findViewById(R.id.button_line_remove));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_format_message_line_remove,
				PhoneFeatureHelper.getRegExPhoneNumber("01055556666"))));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.delete));
		assertEquals("99 RemoveLineFromNamedUser", nextApiError(activity));
	}

	@Test
	public void connectingTheProfileAsksTheServer() {
		// Tapping the profile row is enough to attempt MoveProfileConnection.
		click(activity.findViewById(R.id.layProfile));
		assertEquals("99 MoveProfileConnection", nextApiError(activity));
	}
}
