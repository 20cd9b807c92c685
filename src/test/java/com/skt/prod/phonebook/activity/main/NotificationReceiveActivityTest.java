/*
 * Checks the path a tapped notification takes. NotificationReceiveActivity, launched with the
 * notification's intent, must finish at once and forward to MainActivity with NOTI_OPEN.
 * MainActivity must then open its drawer, start NotificationListActivity and clear the extra.
 * While notification actions are ignored, the trampoline only finishes. ContactsIntroActivity must
 * likewise finish and start MainActivity.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.notification.NotificationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped notification goes through the trampoline to the main screen, which opens the
 * notification list in its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiveActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	@Test
	public void notificationTapReachesTheMainScreenAndOpensTheNotificationList() {
		// The intent NotificationHelper puts in its PendingIntent.
		Intent tapped = new Intent(app, NotificationReceiveActivity.class);
		tapped.putExtra("NOTI_OPEN", true);
		// These incoming flags are not passed on, as the forwarded intent's exact flag check
		// shows.
		tapped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		NotificationReceiveActivity trampoline = SignedInFixture.launch(NotificationReceiveActivity.class, tapped);
		assertTrue(trampoline.isFinishing());
		Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
		// Comparing getFlags for equality requires exactly CLEAR_TOP and SINGLE_TOP, so any other
		// flag, such as the incoming NEW_TASK, fails it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, forwarded.getFlags());
		assertTrue(forwarded.getBooleanExtra("NOTI_OPEN", false));

		MainActivity main = SignedInFixture.launch(MainActivity.class, forwarded);
		idle(100);
		assertTrue(main.isDrawerOpened());
		assertEquals(NotificationListActivity.class.getName(),
			shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Consumed, so a later resume does not open the list again.
		assertEquals(false, main.getIntent().getBooleanExtra("NOTI_OPEN", true));
	}

	@Test
	public void whileIgnoredTheTapOnlyCloses() {
		// The ignore setting is static, so the finally resets it even if an assertion fails,
		// keeping later tests forwarding.
		NotificationReceiveActivity.setIgnoreNotificationAction(true);
		try {
			NotificationReceiveActivity trampoline = SignedInFixture.launch(NotificationReceiveActivity.class,
				new Intent(app, NotificationReceiveActivity.class).putExtra("NOTI_OPEN", true));
			assertTrue(trampoline.isFinishing());
			// An empty queue means the trampoline finished without forwarding anywhere.
			assertEquals(null, shadowOf(trampoline).getNextStartedActivity());
		} finally {
			NotificationReceiveActivity.setIgnoreNotificationAction(false);
		}
	}

	@Test
	public void introEntryForwardsToTheLauncherScreen() {
		// Launched with a bare intent, the intro screen finishes at once and starts MainActivity.
		ContactsIntroActivity intro = SignedInFixture.launch(ContactsIntroActivity.class,
			new Intent(app, ContactsIntroActivity.class));
		assertTrue(intro.isFinishing());
		assertEquals(MainActivity.class.getName(),
			shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}
}
