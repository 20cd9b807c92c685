/*
 * Follows an auth reset from start to finish. Stored account info, a device account and a screen
 * of the app in front are set up first. resetAuthInfo must then start the progress dialog as a new
 * task, and a second call while the first is running must start nothing. Building that dialog runs
 * the reset: it wipes the stored account, removes the device account, sends the status broadcast
 * and one local reset event, and reopens the main screen.
 */
package com.skt.prod.phonebook.activity.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.account.VersionActivity;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResetProgressDialogTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// The processing flag is set through a static call and outlives a single activity, so it
		// is cleared before each test; the second reset call below depends on only the first call
		// setting it.
		AccountReset.setProcessing(false);
	}

	@Test
	public void authResetWipesTheAccountAndRestartsTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "u@mail.example", AuthType2.EMAIL, null);
		TestEnv.createTAccount();
		final List<Integer> statuses = new ArrayList<Integer>();
		// A receiver registered with the app collects every STATUS_EXTRA of the status-changed
		// broadcast, or -1 when the extra is missing; a status of 2 must appear among them.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getIntExtra("STATUS_EXTRA", -1));
			}
		}, new IntentFilter("com.skt.prod.phonebook.TCONTACT_STATUS_CHANGED"));
		final List<String> local = new ArrayList<String>();
		// This receiver goes through BroadcastManager, not the system. It counts reset-and-destroy
		// events, and exactly one is expected.
		BroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				local.add(intent.getAction());
			}
		}, new IntentFilter("com.skt.prod.phonebook.AUTH_RESET_AND_ACCOUNT_DESTROY"));

		// The app is in front: a screen of it is showing.
		Robolectric.buildActivity(VersionActivity.class).setup();
		// An empty bundle and false are enough to start a reset; the next started intent is read
		// from the application, not from an activity.
		AuthResetManager.getInstance().resetAuthInfo(new Bundle(), false);
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(ResetProgressDialog.class.getName(), start.getComponent().getClassName());
		// The dialog's start must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// A second reset while one runs opens nothing.
		AuthResetManager.getInstance().resetAuthInfo(new Bundle(), false);
		assertNull(shadowOf(app).getNextStartedActivity());

		// Building the dialog from the captured intent starts the reset work, and idle() runs the
		// queued steps before anything is checked.
		ResetProgressDialog dialog = Robolectric.buildActivity(ResetProgressDialog.class, start).setup().get();
		RegistTestSupport.idle();

		// -1 for the user id and an empty login id are the cleared values read back from
		// AccountPreferences.
		assertEquals(-1, AccountPreferences.getInstance().getUserId());
		assertEquals("", AccountPreferences.getInstance().getLoginId());
		assertFalse(TAccountHelper.isExistTAccount());
		assertTrue(statuses.toString(), statuses.contains(2));
		Intent main = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP plus NEW_TASK, with nothing else set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
		assertTrue(dialog.isFinishing());
		assertEquals(1, local.size());
	}
}
