/*
 * Tests leaving the service. open stores account info with a chosen auth type before building the
 * screen. confirmTwice presses through the two dialogs, which must appear in order, before
 * DestroyUser is attempted. Other tests check the copy/move button and that a screen opened
 * without an account returns to MainActivity.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.dialogTexts;
import static com.skt.prod.phonebook.activity.RegistTestSupport.next;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.setting.CopyMoveAccountActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhonebookWithdrawActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// These flags are static and outlive a single test, so they are set explicitly before each
		// one.
		AccountReset.setProcessing(false);
		AccountPreferences.getInstance().setOemSyncCompleted(true);
	}

	private static PhonebookWithdrawActivity open(AuthType2 type) {
		// The account is stored before the activity is built because the screen reads it when
		// created. Without it, the screen goes to MainActivity.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", type, null);
		return Robolectric.buildActivity(PhonebookWithdrawActivity.class).setup().get();
	}

	private static void confirmTwice(PhonebookWithdrawActivity activity) {
		click(activity.findViewById(R.id.button_withdraw));
		// The first dialog asks for confirmation and its withdraw button leads to a second one.
		// Only confirming that second dialog starts the request.
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_popup_confirm_withdraw)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.account_withdraw));
		assertTrue(dialogTexts().contains(activity.getString(R.string.account_popup_reconfirm_withdraw)));
		RegistTestSupport.clickDialogButton(activity.getString(R.string.confirm));
	}

	@Test
	public void withdrawingAsksTwiceAndNeedsTheNetwork() {
		PhonebookWithdrawActivity activity = open(AuthType2.EMAIL);
		confirmTwice(activity);
		assertEquals("99 DestroyUser", nextApiError(activity));
		// After the failed DestroyUser attempt, withdrawTask is null again.
		assertNull(activity.withdrawTask);
	}

	@Test
	public void kakaoUserIsWithdrawnEvenThoughTheUnlinkFails() {
		// The same double confirmation applies to a Kakao user; only the auth type differs.
		PhonebookWithdrawActivity activity = open(AuthType2.KAKAO);
		confirmTwice(activity);
		// The stand-in Kakao SDK closes the session; the withdrawal request follows anyway.
		assertEquals("99 DestroyUser", nextApiError(activity));
	}

	@Test
	public void copyButtonOpensTheCopyMoveScreen() {
		PhonebookWithdrawActivity activity = open(AuthType2.EMAIL);
		click(activity.findViewById(R.id.move_account_button));
		// The copy/move screen is started with a plain intent, read with next rather than
		// nextForResult.
		Intent copy = next(activity);
		assertEquals(CopyMoveAccountActivity.class.getName(), copy.getComponent().getClassName());
	}

	@Test
	public void screenWithoutAnAccountGoesBackToMain() {
		PhonebookWithdrawActivity activity = Robolectric.buildActivity(PhonebookWithdrawActivity.class).setup().get();
		// With no account stored, the screen starts MainActivity and finishes.
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
