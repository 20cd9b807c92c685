/*
 * Plays two members against one backend. The member installs and fully syncs; the asker then
 * installs and sends a connection request to the member's number. The member's install is resumed,
 * and a TYPE 0 GCM push is delivered and run through GCMService. The test passes once a status-bar
 * notification text names the asker.
 */
package com.skt.prod.phonebook.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.push.gcm.GCMService;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.api.profile.RequestProfileConnectionsRequest;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.Accounts;

/** A sync push from GCM: the notification sync it starts brings what the backend stand-in keeps for the member. */
@RunWith(RobolectricTestRunner.class)
public class SyncPushTest {

	/**
	 * Joins the EXTRA_TEXT of every posted notification, one per line. A notification with no text
	 * appends the word null, which cannot match a member name.
	 */
	private static String shownTexts() {
		StringBuilder texts = new StringBuilder();
		for (Notification notification : CoreTestSupport.notifications()) {
			texts.append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return texts.toString();
	}

	@Test
	public void aSyncPushBringsTheNewNotificationToTheStatusBar() {
		Accounts.Device asker = TestEnv.member("Kim Minsu", "01011112222");
		Accounts.Device member = TestEnv.member("Park Jiwoo", "01033334444");
		FakeContactsProvider contacts = TestEnv.install(member);
		ServerSyncManager.getInstance().sync();
		// The member's first sync must have finished its notification download before its install
		// is saved and the asker's install replaces it.
		TestEnv.await(() -> AccountPreferences.getInstance().getGetAllNotificationDataCompleted());
		TestEnv.Installed memberInstall = new TestEnv.Installed(contacts);

		TestEnv.install(asker);
		// The request is sent from the asker's install, which is current at this point. Result
		// code 0 is required before the member is pushed.
		assertEquals(0, new RequestProfileConnectionsRequest("01033334444", "tx-1", "Y").sync().mResultCode);

		// Switches back to the member's saved install, so the push and the sync it starts run as
		// the member.
		memberInstall.resume();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(TestEnv.app().getPackageName())
				.putExtra("from", "sender").putExtra("payload", "{\"TYPE\":0}");
		TestEnv.app().sendBroadcast(push);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(TestEnv.app()).getNextStartedService();
		Robolectric.buildService(GCMService.class, started).create().startCommand(0, 1);
		TestEnv.await(() -> shownTexts().contains("Kim Minsu"));
	}
}
