/*
 * Holds the steps the core tests share: signing in, resetting account preferences, reading what
 * the app's singletons posted, and polling the main looper until background work finishes. A
 * singleton keeps the context or manager it was built with. So the readers of notifications,
 * started activities and broadcasts reach that kept object by reflection rather than through the
 * current test's application. reset belongs in each test's @After, and waitFor is how results from
 * worker threads are awaited.
 */
package com.skt.prod.phonebook.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.skt.prod.phonebook.testing.TestEnv;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps of the core tests. The app's singletons outlive a test (Robolectric keeps static
 * state), so what a singleton posted is read through the manager it holds.
 */
public final class CoreTestSupport {
	private CoreTestSupport() {
	}

	/** A signed-up, activated user with a valid access token. */
	public static void signIn() {
		AccountPreferences prefs = AccountPreferences.getInstance();
		prefs.setAccountInfo(7L, 11L, "secret", 13L, 19L, 17L, "user@example.com", null, null);
		// The token's expiry lies far in the future, so it stays valid for every test.
		prefs.setAccessToken("token-1", "2099-01-01T00:00:00+0900");
	}

	/**
	 * Back to a first run (no account, default network) so that tests of other areas, which share
	 * the app's singletons in this JVM, start as they expect.
	 */
	public static void reset() {
		AccountPreferences.getInstance().fullResetPreferences();
		TestEnv.setNetwork(true);
	}

	/** Notifications posted through NotificationHelper. */
	public static List<Notification> notifications() {
		try {
			// Reads NotificationHelper's own manager, since the singleton may hold the manager of
			// an earlier test's application and the current one would show none of its
			// notifications.
			Field f = NotificationHelper.class.getDeclaredField("notificationManager");
			f.setAccessible(true);
			return shadowOf((NotificationManager) f.get(NotificationHelper.getInstance())).getAllNotifications();
		} catch (ReflectiveOperationException e) {
			// Wrapped as an AssertionError, so a missing field fails the test at once and callers
			// need no checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * The activity last started through the context a singleton keeps (the application of the
	 * test that first built it).
	 */
	public static android.content.Intent startedThrough(Object singleton, String contextField) {
		return (android.content.Intent) callKeptInstrumentation(singleton, contextField, "getNextStartedActivity");
	}

	/** The broadcasts sent through the context a singleton keeps. */
	@SuppressWarnings("unchecked")
	public static List<android.content.Intent> broadcastsThrough(Object singleton, String contextField) {
		return (List<android.content.Intent>) callKeptInstrumentation(singleton, contextField, "getBroadcastIntents");
	}

	/**
	 * Steps from the kept context to its application's base context, then to the ActivityThread in
	 * mMainThread and its Instrumentation. The Robolectric shadow of that Instrumentation records
	 * started activities and sent broadcasts. The named no-argument shadow method is invoked by
	 * reflection, and its result is returned untyped for the caller to cast.
	 */
	private static Object callKeptInstrumentation(Object singleton, String contextField, String method) {
		try {
			Field f = singleton.getClass().getDeclaredField(contextField);
			f.setAccessible(true);
			// Going through the application context first means a kept activity or service leads
			// to the same application.
			Context kept = ((Context) f.get(singleton)).getApplicationContext();
			Context base = ((android.content.ContextWrapper) kept).getBaseContext();
			Field thread = base.getClass().getDeclaredField("mMainThread");
			thread.setAccessible(true);
			android.app.Instrumentation instrumentation = ((android.app.ActivityThread) thread.get(base)).getInstrumentation();
			java.lang.reflect.Method m = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod(method);
			m.setAccessible(true);
			return m.invoke(org.robolectric.shadow.api.Shadow.extract(instrumentation));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (background work posts its results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 400 rounds of a 25 ms sleep, about ten seconds plus the time spent
		// idling.
		for (int i = 0; i < 400; i++) {
			// Idling comes before the check, so a result that is already posted is seen in the
			// same round.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		// On timeout, only threads named AsyncTask… or Thread-… are dumped with full stacks, to
		// show where background work is stuck.
		StringBuilder dump = new StringBuilder("timed out; threads:");
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("AsyncTask") || e.getKey().getName().startsWith("Thread-")) {
				dump.append("\n").append(e.getKey().getName());
				for (StackTraceElement f : e.getValue()) {
					dump.append("\n    ").append(f);
				}
			}
		}
		throw new AssertionError(dump.toString());
	}
}
