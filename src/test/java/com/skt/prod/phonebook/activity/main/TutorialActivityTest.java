/*
 * Robolectric tests for the first-run tutorial. Each test creates MainActivity with a launch
 * intent, captures the TutorialActivity intent it forwards, and starts the tutorial through
 * SignedInFixture. The helpers send raw MotionEvents for taps and flings and move the main
 * looper's clock forward, so posted clicks, page changes and fades finish before the asserts.
 * Every test starts from SignedInFixture.fresh() and ends with cleanUp(), so no account or
 * permission state carries over.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.setPhoneLine;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.testing.TestEnv.grantMandatoryPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.regist.LoginNoPhoneActivity;
import com.skt.prod.phonebook.business.PermissionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

/**
 * The first-run screens: intro pages, skip and start, the permission step, the membership Setup
 * call and the login path its answer picks.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Intent MainActivity sends on a first run. */
	private Intent firstRunIntent(boolean movingFromTphone) {
		// The package's launcher intent carries the flag that decides how the tutorial opens. With
		// true, the last test expects it to land straight on page 4.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.putExtra("MOVING_FROM_TPHONE", movingFromTphone);
		// Only create: a real device skips start and resume for an activity that finishes in onCreate.
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();
		assertTrue(main.isFinishing());
		// MainActivity finished during onCreate, so the only intent it recorded is the one that
		// hands over to the tutorial.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private TutorialActivity start(boolean movingFromTphone) {
		TutorialActivity tutorial = SignedInFixture.launch(TutorialActivity.class, firstRunIntent(movingFromTphone));
		// SingleClickListener drops clicks in the first half second of the clock.
		idle(600);
		return tutorial;
	}

	private static void tap(View view) {
		// DOWN and UP land on one point 50 ms apart, so the pager reads a tap, not a drag. The 500
		// ms idle lets the click and any page change it posts complete.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
		idle(500);
	}

	private static void flingLeft(View view) {
		// The touch moves 300 px leftwards in 30 ms (10 px per ms), fast enough to read as a swipe
		// to the next page. The test below uses it on the last page, where there is no next page.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		ShadowLooper.idleMainLooper();
	}

	private static String dialogText(Dialog dialog, int id) {
		// Assumes the id names a TextView inside the dialog's own layout; any other view fails the
		// cast.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The single (neutral) button of a CommonDialogBuilder dialog. */
	private static void clickDialogButton(Dialog dialog) {
		// Idling after the click lets the dismissal and whatever the button posts run before the
		// caller asserts.
		dialog.findViewById(R.id.llBtnNegative).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Before
	public void setUp() {
		SignedInFixture.fresh();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	@Test
	public void introPagesTapSkipAndStartButton() {
		TutorialActivity tutorial = start(false);
		View skip = tutorial.findViewById(R.id.main_tutorial_skip);

		// Pages are indexed 0 to 4. The start button belongs to index 4, so it stays invisible on
		// page 0.
		assertEquals(5, tutorial.pager.getAdapter().getCount());
		assertEquals(0, tutorial.pager.getCurrentItem());
		assertEquals(View.VISIBLE, tutorial.popupView.getVisibility());
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals(View.INVISIBLE, tutorial.startButton.getVisibility());

		// The first tap closes the hint, the next moves on one page, whose texts come from the arrays.
		tap(tutorial.pager);
		assertEquals(View.GONE, tutorial.popupView.getVisibility());
		assertEquals(View.GONE, tutorial.popupDimBg.getVisibility());
		assertEquals(0, tutorial.pager.getCurrentItem());
		tap(tutorial.pager);
		assertEquals(1, tutorial.pager.getCurrentItem());
		assertTrue(shownTexts(tutorial.getWindow().getDecorView()).contains(tutorial.getString(R.string.main_tutorial_desc_1)));

		// Skip jumps straight to the last page. The 500 ms idle covers the start button's fade-in,
		// after which it is clickable.
		skip.performClick();
		idle(500);
		assertEquals(4, tutorial.pager.getCurrentItem());
		assertEquals(View.INVISIBLE, skip.getVisibility());
		assertEquals(View.VISIBLE, tutorial.startButton.getVisibility());
		assertTrue("start becomes clickable when its fade ends", tutorial.startButton.isClickable());
	}

	@Test
	public void startAsksForTheMandatoryPermissionsOneAtATime() {
		TutorialActivity tutorial = start(false);
		tutorial.findViewById(R.id.main_tutorial_skip).performClick();
		idle(500);
		// Start first shows a guide dialog rather than requesting permissions directly.
		tutorial.startButton.performClick();
		ShadowLooper.idleMainLooper();

		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		assertEquals(tutorial.getString(R.string.main_tutorial_permission_title), dialogText(guide, R.id.tvTitle));
		assertTrue(dialogText(guide, R.id.tvMessage).contains("Contacts, Phone, Storage"));

		// Closing the guide asks for the first missing permission type.
		clickDialogButton(guide);
		assertFalse(guide.isShowing());
		assertEquals(Arrays.asList(PermissionType.CONTACTS.getPermissions()),
			Arrays.asList(shadowOf(tutorial).getLastRequestedPermission().requestedPermissions));
		// The first permission type is requested with code 100, and the next type uses 101.
		assertEquals(100, shadowOf(tutorial).getLastRequestedPermission().requestCode);

		// Each grant asks for the next type.
		shadowOf(app).grantPermissions(PermissionType.CONTACTS.getPermissions());
		// The shadow grant must come before the callback, so the activity's own check sees
		// CONTACTS as held and moves on to the next type. granted(3) reports all three as granted.
		tutorial.onRequestPermissionsResult(100, PermissionType.CONTACTS.getPermissions(), granted(3));
		assertEquals(101, shadowOf(tutorial).getLastRequestedPermission().requestCode);
	}

	@Test
	public void flingOnTheLastPageWithPermissionsButNoPhoneNumberOffersLoginWithoutPhone() {
		// All permissions are held but no phone line is set, so leaving the last page leads to the
		// no-phone dialog instead of Setup.
		grantMandatoryPermissions();
		TutorialActivity tutorial = start(false);
		tutorial.findViewById(R.id.main_tutorial_skip).performClick();
		idle(500);

		flingLeft(tutorial.pager);

		Dialog noPhone = ShadowDialog.getLatestDialog();
		assertNotNull(noPhone);
		assertEquals(tutorial.getString(R.string.main_tutorial_no_phone_message), dialogText(noPhone, R.id.tvMessage));
		clickDialogButton(noPhone);
		assertEquals(LoginNoPhoneActivity.class.getName(),
			shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		// The dialog's button both starts the no-phone login and finishes the tutorial.
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void setupFailureWithoutNetworkShowsTheApiErrorAndAllowsARetry() throws Exception {
		grantMandatoryPermissions();
		// Both number and IMSI must be present; MembershipApiTest shows that Setup without an IMSI
		// fails with 111 and sends nothing.
		setPhoneLine("01012345678", "450050123456789");

		// Coming from the dialer, the intro is skipped and the permission step starts at once.
		TutorialActivity tutorial = start(true);
		assertEquals(4, tutorial.pager.getCurrentItem());

		Intent error = null;
		// Setup completes off the main thread, so each pass sleeps 20 ms of real time, drains the
		// looper, and checks for a started activity. With at most 100 passes this gives up after
		// about 2 s.
		for (int i = 0; i < 100 && error == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			error = shadowOf(tutorial).getNextStartedActivity();
		}
		assertNotNull("no error shown for the failed Setup", error);
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		// The error dialog is told which call failed and with what code. The same 99 appears for
		// SendContacts in TransferSelectActivityTest.
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertEquals("Setup", error.getStringExtra("HANDLE_API_ERROR_API_NAME"));
		// The progress dialog and the in-flight flag are both cleared and the screen stays open,
		// so Setup can be tried again.
		assertFalse(tutorial.isProgressDialogShowing());
		assertFalse(tutorial.setupModel.isDoingApiSetup());
		assertFalse(tutorial.isFinishing());
	}

	private static void idle(long millis) {
		// idleFor moves the main looper's clock forward and runs every message due within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int[] granted(int n) {
		// PackageManager.PERMISSION_GRANTED is 0, so an array of n zeros reports n grants.
		return new int[n];
	}

}
