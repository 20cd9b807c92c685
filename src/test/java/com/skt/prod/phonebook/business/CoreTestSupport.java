package com.skt.prod.phonebook.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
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
		prefs.setAccessToken("token-1", "2099-01-01T00:00:00+0900");
	}

	/**
	 * Back to a first run (no account, default network) so that tests of other areas, which share
	 * the app's singletons in this JVM, start as they expect.
	 */
	public static void reset() {
		AccountPreferences.getInstance().fullResetPreferences();
		online();
	}

	/** No active network: requests the app makes on its own end with code 99 and reach no host. */
	public static void offline() {
		for (ConnectivityManager cm : connectivityManagers()) {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** A connected network again (for requests aimed at a LocalApiServer). */
	public static void online() {
		for (ConnectivityManager cm : connectivityManagers()) {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		}
	}

	/** The app reads the network through SystemServices, which may hold an earlier test's manager. */
	private static ConnectivityManager[] connectivityManagers() {
		Application app = RuntimeEnvironment.getApplication();
		return new ConnectivityManager[] {(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE),
				com.skt.prod.comm.lib.calllog.SystemServices.getInstance().getConnectivityManager()};
	}

	/** Installed packages carry their signing certificate on a device (device info reads it). */
	public static void signedPackage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new android.content.pm.Signature[] {new android.content.pm.Signature("3082019a30820103a003")};
	}

	public static void grantMandatoryPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS",
				"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
				"android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
	}

	/** Notifications posted through NotificationHelper. */
	public static List<Notification> notifications() {
		try {
			Field f = NotificationHelper.class.getDeclaredField("notificationManager");
			f.setAccessible(true);
			return shadowOf((NotificationManager) f.get(NotificationHelper.getInstance())).getAllNotifications();
		} catch (ReflectiveOperationException e) {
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

	private static Object callKeptInstrumentation(Object singleton, String contextField, String method) {
		try {
			Field f = singleton.getClass().getDeclaredField(contextField);
			f.setAccessible(true);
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
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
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
