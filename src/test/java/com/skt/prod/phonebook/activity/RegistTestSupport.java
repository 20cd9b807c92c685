/*
 * Static helpers that let screen tests act as the user and as the system would: they tap views,
 * type text, open the activity another one started, deliver results, and read dialogs and error
 * screens. Other helpers set up state. prepare resets the device and installs a contacts provider
 * that also answers profile queries; startApp launches the app up to the intro; signedUp and
 * namedAccount put a signed-up account in place at the test backend. Most actions end by idling
 * the main looper, and AsyncTasks are set to run on the calling thread, so posted and background
 * work has run before the test looks at the screens.
 */
package com.skt.prod.phonebook.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiResult;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Accounts;

/**
 * Shared set-up of the account and sign-up screen tests: TestEnv's fresh device (mandatory
 * permissions, no network, so a request ends with code 99 before any connection until the test
 * asks for the backend stand-in) and AsyncTasks run on the calling thread.
 */
public final class RegistTestSupport {

	/**
	 * Never instantiated; every member is static.
	 */
	private RegistTestSupport() {
	}

	/**
	 * Resets the device and clears ownerName, so tests must call it before setting ownerName.
	 */
	public static void prepare() {
		TestEnv.reset();
		ownerName = null;
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Registers ContactsWithProfile under the contacts authority, so the app's contact queries
		// reach it.
		Robolectric.buildContentProvider(ContactsWithProfile.class).create(info);
		// AsyncTasks then run inline on the calling thread, so their results exist as soon as the
		// call that started them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The name on the device owner's "me" card (ContactsContract profile); null: no card. */
	public static String ownerName;

	/** TestEnv's contacts provider plus the owner's profile card, which sign-up reads. */
	public static final class ContactsWithProfile extends FakeContactsProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only URIs whose first path segment is "profile" get the owner card; every other URI
			// goes to the base provider.
			if (uri.getPathSegments().isEmpty() || !"profile".equals(uri.getPathSegments().get(0))) {
				return super.query(uri, projection, selection, selectionArgs, sortOrder);
			}
			// The cursor has the caller's columns. With ownerName null it stays empty, which the
			// app reads as no card.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (ownerName != null) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Any column whose name starts with display_name gets the owner's name; all
					// other columns stay null.
					row[i] = projection[i].startsWith("display_name") ? ownerName : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	/** A user tap: SingleClickListener drops taps within 500 ms of the clock's start or the last tap. */
	public static void click(View view) {
		// Advancing the clock by one second before each tap keeps every tap outside the 500 ms
		// window, so back-to-back taps are never dropped.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// performClick returns false when no listener handled the tap, and that fails the test
		// instead of passing silently.
		if (!view.performClick()) {
			throw new AssertionError("no click listener on " + view);
		}
		idle();
	}

	/**
	 * Runs a request task the way ApiAsyncTask does, with the server's reply (result code and
	 * BODY) in place of the HTTP exchange, and returns the BODY the task built for the request.
	 */
	public static JSONObject reply(ApiAsyncTask task, int resultCode, JSONObject body) throws Exception {
		// The steps run in the task's own order: pre-execute, the background pre-step, building
		// the body, then the faked reply, the post-step and onPostExecute.
		method(task.getClass(), "onPreExecute").invoke(task);
		Method pre = method(task.getClass(), "doInBackgroundPreExecute", ApiResult.class);
		// The pre-step starts from result code 0. A nonzero code coming back means it has already
		// failed, and that code is kept.
		ApiResult result = (ApiResult) pre.invoke(task, new ApiResult(0, null));
		JSONObject sent = (JSONObject) method(task.getClass(), "makeBody").invoke(task);
		ApiResponse response = new ApiResponse();
		response.mResultCode = resultCode;
		response.mResultBody = body;
		// The response is placed on the task before the post-step, which receives the body as
		// well.
		task.mResponse = response;
		// Only a result still at 0 takes the server's code. For example, pre-step 0 with reply 200
		// gives 200, while pre-step 5 with reply 200 stays 5.
		if (result.mResultCode == 0) {
			result.mResultCode = resultCode;
		}
		Method post = method(task.getClass(), "doInBackgroundPostExecute", ApiResult.class, JSONObject.class);
		result = (ApiResult) post.invoke(task, result, body);
		task.onPostExecute((Object) result);
		// Idling runs whatever onPostExecute posted, such as a started screen or a dialog, before
		// the body is returned.
		idle();
		return sent;
	}

	private static Method method(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
		// Walks from the task's class up through its superclasses, because a step may be declared
		// higher up and may not be public; setAccessible allows it to be invoked anyway.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, params);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		// Thrown only when no class in the chain declares a method with exactly these parameter
		// types.
		throw new NoSuchMethodException(name);
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The activity of this type that the given one started last, opened as the system opens it. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// Drains every intent that from started and keeps the last match found. Intents of other
		// types are consumed too, so a later next or open on from will not see them.
		Intent intent;
		Intent found = null;
		while ((intent = next(from)) != null) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		if (found == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " opened no " + type.getSimpleName());
		}
		// setup takes the activity from create through resume, and visible attaches its window so
		// its views can be found and tapped.
		T activity = Robolectric.buildActivity(type, found).setup().visible().get();
		idle();
		return activity;
	}

	/** The result the activity finished with, delivered to the one that started it, as the system does. */
	public static void returnResult(Activity child, Activity caller) {
		// The child's own intent identifies which earlier startActivityForResult request this
		// result answers.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/**
	 * A first run on this phone line from the launcher, aimed at the backend stand-in: the intro is
	 * skipped and started with the mandatory permissions granted, so Setup has answered (AsyncTasks
	 * run on the calling thread from here on). Returns the intro screen.
	 */
	public static TutorialActivity startApp(String phone, String imsi) {
		// AsyncTasks are set to run inline here as well, whether or not prepare ran before.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestEnv.backend();
		TestEnv.grantMandatoryPermissions();
		// The phone number and IMSI are set before launch so that the first run reads this line.
		SignedInFixture.setPhoneLine(phone, imsi);
		Application app = TestEnv.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// On a first run MainActivity finishes in onCreate (a phone then skips its start and resume).
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();
		// The intro is opened from the intent MainActivity started during create.
		TutorialActivity tutorial = open(main, TutorialActivity.class);
		click(tutorial.findViewById(R.id.main_tutorial_skip));
		SignedInFixture.idle(500);
		click(tutorial.findViewById(R.id.main_tutorial_start));
		return tutorial;
	}

	/**
	 * This phone signed up at the backend stand-in, as a sign-up leaves it: its contacts in the T
	 * account, their first copy done, and the account name upload that the current account starts
	 * (a singleton API, which refuses a second one while it runs) ended. Returns this device.
	 */
	public static Accounts.Device signedUp(String phone) {
		Accounts.Device device = TestEnv.signUp(TestEnv.member(null, phone));
		TestEnv.createTAccount();
		// Making the T account current starts the account name upload, and settle lets it finish
		// before the device is returned.
		TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
		// Marks the first copy as done, so no first sync starts later.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		TestEnv.settle();
		return device;
	}

	/**
	 * A named (email) account at the backend stand-in with this phone's line and this device on it,
	 * signed up (signedUp) and stored in the app as a login stores it.
	 */
	public static Accounts.Device namedAccount(String phone, String loginId, String password) {
		Accounts.Device device = signedUp(phone);
		// The same login id is set on the backend user and stored in the app's account info with
		// type EMAIL.
		device.line.user.loginId = loginId;
		device.line.user.password = password;
		AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, loginId, AuthType2.EMAIL, null);
		return device;
	}

	/** Types the text into the activity's text field, as the user does. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The next activity the given one started, skipping none. */
	public static Intent next(Activity activity) {
		// Each call consumes one started intent and returns null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The next error screen (HandleApiErrorDialog) the activity opened, as "code api" (api
	 * "client" for the app's own checks), or null if it opened none.
	 */
	public static String nextApiError(Activity activity) {
		Intent intent = nextApiErrorIntent(activity);
		// A missing code shows up as Integer.MIN_VALUE in the returned text.
		return intent == null ? null : intent.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", Integer.MIN_VALUE) + " "
				+ intent.getStringExtra("HANDLE_API_ERROR_API_NAME");
	}

	/** The text the next error screen the activity opened shows to the user. */
	public static String nextApiErrorText(Activity activity) {
		// The error screen is built from that intent and set up, so the message is read as the
		// screen itself sets it.
		HandleApiErrorDialog dialog = Robolectric.buildActivity(HandleApiErrorDialog.class, nextApiErrorIntent(activity)).setup().get();
		return ((TextView) dialog.findViewById(com.skt.prod.phonebook.R.id.tvMessage)).getText().toString();
	}

	private static Intent nextApiErrorIntent(Activity activity) {
		Intent intent;
		// Intents of other kinds started before the error screen are consumed and lost to later
		// next calls.
		while ((intent = next(activity)) != null) {
			if (intent.getComponent() != null
					&& HandleApiErrorDialog.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Visible texts of the latest shown dialog. */
	public static List<String> dialogTexts() {
		Dialog dialog = latestDialog();
		// A latest dialog that is dismissed or never shown yields an empty list instead of its old
		// texts.
		if (dialog != null && dialog.isShowing()) {
			return ShownViews.shownTexts(dialog.getWindow().getDecorView());
		}
		return new ArrayList<String>();
	}

	/** Taps the visible text in the latest dialog (its clickable row, as a finger would). */
	public static void clickDialogButton(String text) {
		List<View> found = new ArrayList<View>();
		find(latestDialog().getWindow().getDecorView(), text, found);
		for (View view : found) {
			// Climbs from the matched text to the nearest ancestor with a click listener, because
			// the tap may be handled by a row that contains the label.
			while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			// The first match with a clickable ancestor wins; matches without one are skipped.
			if (view.hasOnClickListeners()) {
				click(view);
				return;
			}
		}
		throw new AssertionError("no button \"" + text + "\" in " + dialogTexts());
	}

	/** Taps the row showing this text in the list of the latest dialog. */
	public static void clickDialogListItem(String text) {
		ListView list = ShownViews.findList(latestDialog().getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter without a convert view, so its texts can be
			// read even when the row is not on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (ShownViews.shownTexts(row).contains(text)) {
				// The item click carries the adapter's id for that row, as a real tap would.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row \"" + text + "\" in the dialog list");
	}

	public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void find(View view, String text, List<View> out) {
		// Views that are not VISIBLE, and everything beneath them, are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A match needs the whole text to be equal; a substring does not count.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString())) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), text, out);
			}
		}
	}
}
