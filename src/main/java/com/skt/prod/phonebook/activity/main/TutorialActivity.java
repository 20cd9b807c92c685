/*
 * Helper listener objects built in onCreateAfterPermission hold this activity and call back into
 * its package-private methods. Pager touches reach onPagerTouch; taps, page changes, skip and
 * start reach onPagerTapped, updatePageState, skipIntro and requestPermissionsAndSetup. Once
 * permissions are granted, checkUserEnvironment starts the Setup task, and startLoginBySetup later
 * handles the answer, ending in startLogin and finish. setupModel is shared along that chain: its
 * doing-setup flag is set before the task runs and cleared when the answer is handled.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.activity.regist.LoginNoPhoneActivity;
import com.skt.prod.phonebook.activity.widget.CirclePageIndicator;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * First-run screens, started by MainActivity while no account is activated.
 * <ol>
 * <li>Five intro pages: a first page, then four pages built from the intro arrays. A hint over the
 * first page goes away on a tap; a tap then moves on one page. Skip jumps to the last page, where the
 * start button fades in.</li>
 * <li>Start, or a fling to the left on the last page, asks for the mandatory permissions after a
 * guide dialog. The permission check of the base class is skipped for this screen, so the intro can
 * be shown first.</li>
 * <li>With every mandatory permission granted, membership Setup is called with the phone number and
 * IMSI, and its answer picks one of the login paths of {@link LoginStartType}.</li>
 * </ol>
 */
public class TutorialActivity extends MandatoryPermissionActivity {
	/**
	 * Extra keys written by invokeActivity and read back in onCreateAfterPermission; both default
	 * to false when absent.
	 */
	private static final String EXTRA_MOVING_FROM_TPHONE = "MOVING_FROM_TPHONE";
	private static final String EXTRA_FROM_PERMISSION_NOTI = "isFromPermissionNoti";

	/** Index of the last of the five intro pages. */
	private static final int LAST_PAGE = 4;

	/**
	 * Starts the tutorial. The auth-in-progress flag stays set until
	 * MainActivity.invokeActivityForNewStart clears it.
	 *
	 * @param movingFromTphone started from the dialer
	 * @param isFromPermissionNoti started from the missing-permission notification
	 */
	public static void invokeActivity(Activity activity, boolean movingFromTphone, boolean isFromPermissionNoti) {
		// Set before the screen is started, so the flag is already on when the new activity is
		// created.
		AppLaunchStateManager.getInstance().setDoingAuthProcess(true);

		Intent intent = new Intent(activity, TutorialActivity.class);
		intent.putExtra(EXTRA_MOVING_FROM_TPHONE, movingFromTphone);
		intent.putExtra(EXTRA_FROM_PERMISSION_NOTI, isFromPermissionNoti);
		// Started without a request code, so the tutorial returns no result to the caller.
		activity.startActivity(intent);
	}

	// Intro page content, indexed by page - 1.
	final int[] introColors = {
		R.color.main_tutorial_page_color_1,
		R.color.main_tutorial_page_color_2,
		R.color.main_tutorial_page_color_3,
		R.color.main_tutorial_page_color_4
	};
	/**
	 * The four content arrays must keep the same length, one entry per page after the first: 1 + 4
	 * pages gives LAST_PAGE = 4.
	 */
	final int[] introImages = {
		R.drawable.main_tutorial_img_1,
		R.drawable.main_tutorial_img_2,
		R.drawable.main_tutorial_img_3,
		R.drawable.main_tutorial_img_4
	};
	final int[] introDescs = {
		R.string.main_tutorial_desc_1,
		R.string.main_tutorial_desc_2,
		R.string.main_tutorial_desc_3,
		R.string.main_tutorial_desc_4
	};
	final int[] introSubDescs = {
		R.string.main_tutorial_sub_desc_1,
		R.string.main_tutorial_sub_desc_2,
		R.string.main_tutorial_sub_desc_3,
		R.string.main_tutorial_sub_desc_4
	};

	ViewPager pager;
	View startButton;
	/**
	 * The first-page hint. Its visibility is what onPagerTapped, updatePageState and hidePopup
	 * test.
	 */
	View popupView;
	View popupDimBg;
	private View skipButton;

	/** Smallest leftward move, in pixels, that counts as a fling on the last page. */
	float touchSlop;
	/** Smallest horizontal speed, in pixels per second, that counts as a fling. */
	float flingVelocity;

	/** Replaced by the Setup answer. Its doing-setup flag keeps a second Setup call from starting. */
	SetupInfo setupModel = new SetupInfo();

	/**
	 * Built before the pager's touch listener is set, so onPagerTouch never finds it null.
	 */
	private GestureDetector gestureDetector;

	@Override
	public boolean isSkipMandatoryPermissionActivity() {
		// The intro comes before the permission request, which this screen makes itself.
		return true;
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.main_activity_tutorial);

		ViewConfiguration configuration = ViewConfiguration.get(this);
		// Paging slop and the minimum fling speed come from the device configuration, scaled for
		// screen density.
		touchSlop = configuration.getScaledPagingTouchSlop();
		flingVelocity = configuration.getScaledMinimumFlingVelocity();

		pager = (ViewPager) findViewById(R.id.main_tutorial_pager);
		pager.setAdapter(new TutorialPagerAdapter(this));

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.main_tutorial_indicator);
		indicator.setViewPager(pager);
		// Set on the indicator rather than on the pager it has just been bound to.
		indicator.setOnPageChangeListener(new TutorialPageChangeListener(this));

		gestureDetector = new GestureDetector(this, new TutorialGestureListener(this));
		pager.setOnTouchListener(new TutorialTouchListener(this));

		skipButton = findViewById(R.id.main_tutorial_skip);
		skipButton.setOnClickListener(new TutorialSkipClickListener(this));

		startButton = findViewById(R.id.main_tutorial_start);
		startButton.setOnClickListener(new TutorialNextClickListener(this));

		popupView = findViewById(R.id.main_tutorial_popup);
		popupDimBg = findViewById(R.id.main_tutorial_popup_dim);

		Intent intent = getIntent();
		boolean movingFromTphone = intent.getBooleanExtra(EXTRA_MOVING_FROM_TPHONE, false);
		boolean isFromPermissionNoti = intent.getBooleanExtra(EXTRA_FROM_PERMISSION_NOTI, false);

		// After a recreate, savedInstanceState is non-null, so the jump and the permission request
		// do not repeat.
		if (savedInstanceState == null && (movingFromTphone || isFromPermissionNoti)) {
			// A user coming from the dialer or from the permission notification has seen the
			// intro already: the last page opens and the permission step starts at once.
			hidePopup(false);
			// No smooth scroll, so the pager jumps straight to the last page without passing the
			// others.
			pager.setCurrentItem(LAST_PAGE, false);
			// Called directly, so skip and start match the last page at once.
			updatePageState();
			requestPermissionsAndSetup();
		} else {
			updatePageState();
		}
	}

	/**
	 * Sees the full event stream, which the detector needs to tell a tap from a fling.
	 */
	final boolean onPagerTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// The pager still gets every event, so swiping keeps working.
		return false;
	}

	/**
	 * A tap first closes the first-page hint. Without a hint it moves on one page.
	 */
	final void onPagerTapped() {
		if (popupView.getVisibility() == View.VISIBLE) {
			hidePopup(true);
		} else if (pager.getCurrentItem() < LAST_PAGE) {
			// Example: on page 2 a tap scrolls to page 3; on page 4 a tap does nothing here.
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		}
	}

	/**
	 * Skip jumps to the last page, where the start button is.
	 */
	final void skipIntro() {
		// Hidden without a fade, so the hint does not linger over the pages the pager scrolls
		// through.
		hidePopup(false);
		pager.setCurrentItem(LAST_PAGE, true);
		// getCurrentItem already returns 4 while the scroll still animates, so the start button
		// fades in at once.
		updatePageState();
	}

	/**
	 * Runs on every pager state change. Once the pager leaves the first page the hint goes away.
	 * On the last page the skip button hides and the start button fades in; it becomes clickable
	 * when the fade ends.
	 */
	final void updatePageState() {
		int page = pager.getCurrentItem();

		// Example: a swipe from page 0 to page 1 fades out a hint that is still visible.
		if (page > 0 && popupView.getVisibility() == View.VISIBLE) {
			hidePopup(true);
		}

		// >= rather than ==, so any index past the fourth also counts as the last page.
		if (page >= LAST_PAGE) {
			skipButton.setVisibility(View.INVISIBLE);
			// The fade starts only when the button is not yet shown, so repeated state changes on
			// the last page do not restart it.
			if (startButton.getVisibility() != View.VISIBLE) {
				// Clicks stay off for the 300 ms of the fade.
				startButton.setClickable(false);
				startButton.setVisibility(View.VISIBLE);
				Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
				fadeIn.setDuration(300);
				fadeIn.setAnimationListener(new EnableClickAnimationListener(this));
				startButton.startAnimation(fadeIn);
			}
		} else {
			skipButton.setVisibility(View.VISIBLE);
			// Leaving the last page resets the button to hidden and unclickable, so coming back
			// plays the fade again.
			startButton.clearAnimation();
			startButton.setClickable(false);
			startButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The hint and its dim background fade out together and go GONE when the fade ends.
	 */
	private void hidePopup(boolean animate) {
		// A hint that is already GONE is left alone, so a call with no hint on screen does
		// nothing.
		if (popupView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (animate) {
			Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(250);
			fadeOut.setAnimationListener(new HideViewsAnimationListener(this));
			popupView.startAnimation(fadeOut);
			popupDimBg.startAnimation(fadeOut);
		} else {
			// Without animation both views go GONE at once, as skip and the direct start from
			// onCreateAfterPermission need.
			popupView.setVisibility(View.GONE);
			popupDimBg.setVisibility(View.GONE);
		}
	}

	/**
	 * The step after the intro. With every mandatory permission granted the user environment is
	 * checked; otherwise a guide names the permissions, and closing it asks for them.
	 */
	final void requestPermissionsAndSetup() {
		// May be reached after finish has been called; then no dialog is shown.
		if (isFinishing()) {
			return;
		}
		if (PermissionUtils.isMandatoryPermissionsGranted()) {
			checkUserEnvironment();
			return;
		}

		// Example: with two missing types A and B the message lists "A, B"; the separator goes
		// only between names.
		StringBuilder names = new StringBuilder();
		for (PermissionType type : PermissionUtils.MANDATORY_PERMISSIONS) {
			if (!PermissionUtils.isAllPermissionGranted(type)) {
				if (names.length() > 0) {
					names.append(", ");
				}
				names.append(type.getDisplayName());
			}
		}

		// The confirm button has no handler of its own, so the permission request hangs on the
		// dismiss listener alone.
		new CommonDialogBuilder(this)
			.setDialogType(100)
			.setTitle(R.string.main_tutorial_permission_title)
			.setMessage(getString(R.string.main_tutorial_permission_message, names.toString()))
			.setNeutralButton(R.string.confirm, null)
			.setOnDismissListener(new RequestPermissionsDismissListener(this))
			.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial is handled by the base class: it warns and asks again, or shows the settings
		// guide and finishes.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Empty arrays mean the request was interrupted. Both that case and any denial stop here,
		// after the base class call above has run.
		if (PhoneBookUtils.isEmptyArray(permissions) || PhoneBookUtils.isEmptyArray(grantResults)
			|| PermissionUtils.isAnyPermissionDenied(grantResults)) {
			return;
		}

		// The request code maps back to a permission type; results for types that are not
		// mandatory go no further.
		PermissionType permissionType = PermissionType.getPermissionTypeWithRequestCode(requestCode);
		if (!PermissionUtils.isMandatoryPermission(permissionType)) {
			return;
		}

		// The base class asks for one permission at a time; the next one follows each grant.
		if (PermissionUtils.isMandatoryPermissionsGranted()) {
			checkUserEnvironment();
		} else {
			requestMandatoryPermissions();
		}
	}

	/**
	 * Setup needs the device phone number and IMSI. Without them only login with an existing
	 * account is possible, which a dialog offers; closing that dialog ends the tutorial.
	 */
	final void checkUserEnvironment() {
		// The flag set below and the reset in startLoginBySetup bracket the Setup call, so a
		// second call during it returns here.
		if (setupModel.isDoingApiSetup() || isFinishing()) {
			return;
		}

		// Either value empty is enough for the dialog; Setup needs both.
		if (TextUtils2.isEmpty(TelephonyUtils.getDevicePhoneNumber()) || TextUtils2.isEmpty(TelephonyUtils.getIMSI())) {
			new CommonDialogBuilder(this)
				.setDialogType(100)
				.setTitle(R.string.notice)
				.setMessage(R.string.main_tutorial_no_phone_message)
				.setNeutralButton(R.string.confirm, new LoginNoPhoneDialogListener(this))
				.setOnDismissListener(new FinishOnDismissListener(this))
				.show();
			return;
		}

		// Set before execute, so the flag is already on if this method is reached again before the
		// task runs.
		setupModel.setDoingApiSetup(true);
		new UserEnvironmentCheckCallback(this).execute();
	}

	/**
	 * Picks the login path from the Setup answer:
	 * <ul>
	 * <li>a user outside SKT is told so, and goes on as a new user through the terms;</li>
	 * <li>a carrier line the server already holds data or a login for goes on with that account;</li>
	 * <li>any other carrier line starts as a new user.</li>
	 * </ul>
	 */
	final void startLoginBySetup() {
		// Cleared first, whatever path follows, so a later checkUserEnvironment can run Setup
		// again.
		setupModel.setDoingApiSetup(false);

		// This check reads AccountPreferences; the other two paths read the Setup answer held in
		// setupModel.
		if (!AccountPreferences.getInstance().isSktUser()) {
			// Not cancelable, so only the confirm button, which leads on to the terms, closes it.
			new CommonDialogBuilder(this)
				.setDialogType(100)
				.setTitle(R.string.notice)
				.setMessage(R.string.main_tutorial_not_skt_user_message)
				.setCancelable(false)
				.setNeutralButton(R.string.confirm, new NewUserTermsDialogListener(this))
				.show();
		} else if (setupModel.isDormantUser() || setupModel.isLoginNeeded()
			|| setupModel.getContactCount() > 0 || setupModel.getGroupCount() > 0) {
			// Example: a line that is not dormant and needs no login, but has 3 stored contacts,
			// still continues with the account.
			startLogin(LoginStartType.BEGIN_AS_CONTINUE_SKT_USER);
		} else {
			startLogin(LoginStartType.BEGIN_AS_NEW_USER);
		}
	}

	/**
	 * Opens the chosen login screen and ends the tutorial.
	 */
	final void startLogin(LoginStartType type) {
		switch (type) {
		case LOGIN_NO_PHONE:
			LoginNoPhoneActivity.invokeActivity(this);
			break;
		case BEGIN_AS_NEW_USER:
			BeginAsNewUserActivity.invokeActivity(this);
			break;
		case BEGIN_AS_NEW_USER_AND_TERMS:
			BeginAsNewUserActivity.invokeActivityAndTermsActivity(this);
			break;
		case BEGIN_AS_CONTINUE_SKT_USER:
			// setupModel is passed on, so the continue screen gets the Setup answer.
			BeginAsContinueSktUserActivity.invokeActivity(this, setupModel);
			break;
		}
		// Runs after every case, including a type that no case matches, so the tutorial always
		// ends here.
		finish();
	}
}
