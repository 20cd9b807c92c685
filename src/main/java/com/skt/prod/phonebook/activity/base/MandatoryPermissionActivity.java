/*
 * Base activity that holds back its own initialization until the mandatory permissions are
 * granted. onCreate either runs onCreateAfterPermission at once, or keeps the saved bundle and
 * requests permissions one at a time. The deferred creation then resumes from
 * onRequestPermissionsResult or onRestart. Each lifecycle callback forwards to its matching
 * *AfterPermission hook only once permissions are present or the create work has run. A denial
 * shows either a warning popup that asks again on dismiss, or a settings-guide popup that finishes
 * the activity and sets an application flag. That flag makes later non-root activities finish at
 * creation. The class also offers progress-dialog and toast helpers.
 */
package com.skt.prod.phonebook.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.business.PermissionResult;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.EncryptionLevel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 필수 권한을 확인한 후에만 액티비티 초기화를 진행하는 기본 액티비티
 */
public class MandatoryPermissionActivity extends Activity {

	/**
	 * Starts true and is changed only by the resume and pause hooks, so it stays true while those
	 * hooks are skipped; onBackPressed reads it.
	 */
	public boolean mIsPaused = true;
	public boolean mIsDestroyed = false;

	public boolean mUseFinishTransition = true;

	/**
	 * Set only by setContentView(int); its view tree is released in onDestroyAfterPermission.
	 */
	private View contentView = null;

	private Dialog progressDialog;
	/**
	 * Non-null while a permission popup is shown; both dismiss listeners reset it, and the null
	 * checks stop a second popup from stacking.
	 */
	MessageDialog permissionPopup;
	/**
	 * True when this is the task root or counted as the first activity; it is saved under
	 * is_package_sense_task_root so it survives recreation.
	 */
	boolean isTaskRoot = false;
	private BroadcastReceiver authResetReceiver = new AuthResetReceiver(MandatoryPermissionActivity.this);

	private String placeholderText = "";
	/**
	 * Stays DISABLE until creation work runs, so stop, resume and pause skip AppLaunchStateManager
	 * before then.
	 */
	private EncryptionLevel launchMode = EncryptionLevel.DISABLE;
	/**
	 * Once true, the lifecycle hooks keep running even if hasMandatoryPermissions() later returns
	 * false, and deferred creation is not replayed a second time.
	 */
	private boolean permissionsHandled;
	/**
	 * Bundle from onCreate kept while permissions are requested; it is passed to
	 * onCreateAfterPermission later and cleared there.
	 */
	private Bundle pendingSavedState;
	/**
	 * Bundle from onRestoreInstanceState kept while permissions are missing; it is replayed after
	 * the grant.
	 */
	private Bundle pendingRestoreState;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PermissionUtils.clearPermissionGuideToast();

		// On a fresh start the activity counts as root when AppLaunchStateManager reports zero
		// started activities; on recreation it reuses the flag saved by
		// onSaveInstanceStateAfterPermission.
		isTaskRoot = isTaskRoot() ||
			(savedInstanceState == null ? AppLaunchStateManager.getInstance().getStartedActivityCount() == 0 :
				savedInstanceState.getBoolean("is_package_sense_task_root", false));

		// Set after a settings-guide popup closes on a non-root activity: each activity created
		// afterward finishes at once, and a task-root activity clears the flag while finishing.
		if (TpdApplication.getInstance().isMandatoryPermissionCannotHandle()) {
			finish();
			if (isTaskRoot) {
				TpdApplication.getInstance().setMandatoryPermissionCannotHandle(false);
			}
			return;
		}

		PhoneBookUtils.enableSplitTouchIfEdge(getWindow());

		overridePendingTransition(R.anim.start_enter_to_top, R.anim.start_exit);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Three cases. With permissions granted, or the check skipped, creation runs now. With
		// permissions missing and either an activated account or a non-main activity, it is
		// deferred and permissions are requested. A main activity without an activated account is
		// created without the permissions.
		if (hasMandatoryPermissions()) {
			onCreateAfterPermission(savedInstanceState);
		} else if (AuthResetManager.getInstance().isUserAccountActivated() || !isMainActivity()) {
			pendingSavedState = savedInstanceState;
			requestMandatoryPermissions();
		} else {
			onCreateAfterPermission(savedInstanceState);
		}
	}

	/**
	 * Reads the manifest exported attribute for this concrete subclass; returns false when the
	 * component cannot be found.
	 */
	private boolean isExported() {
		boolean isExported = false;

		ComponentName componentName = new ComponentName(this, getClass());

		try {
			isExported = getPackageManager().getActivityInfo(componentName, 0).exported;
		} catch (PackageManager.NameNotFoundException ignore) {
			// nothing to do
		}

		return isExported;
	}

	/**
	 * Subclasses extend this with super called first; setting permissionsHandled here guards the
	 * replays in onRequestPermissionsResult and onRestart.
	 */
	protected void onCreateAfterPermission(final Bundle savedInstanceState) {
		permissionsHandled = true;

		// 권한 체크 후 현재 액티비티를 처리할 수 있는 상태가 되었을 때만 호출됨
		TpdApplication.getInstance().initIfNecessary();

		if (PermissionUtils.isMandatoryPermissionsGranted()) {
			// A zero notify time means no permission notification was recorded, so nothing is
			// cancelled.
			if (AccountPreferences.getInstance().getMandatoryPermissionNotifyTimeInMillis() != 0) {
				NotificationHelper.getInstance().cancelPermissionNotification();
			}
		}

		// The main activity, or one created from inside the app, gets ENABLE_ALL; any other
		// activity gets ENABLE_PARTIAL.
		launchMode = EncryptionLevel.ENABLE_ALL;

		if (!isMainActivity() && (!AppActivityHelper.getInstance().isCreateActivityInside())) {
			launchMode = EncryptionLevel.ENABLE_PARTIAL;
		}

		// Only exported activities listen for the reset broadcast; AuthResetReceiver finishes them
		// when it arrives.
		if (isExported()) {
			registerAuthResetAndAccountDestroyReceiver();
		}

		pendingSavedState = null;
	}

	public final void registerAuthResetAndAccountDestroyReceiver() {
		BroadcastManager manager = BroadcastManager.getInstance(this);
		manager.registerReceiver(authResetReceiver,
			new IntentFilter("com.skt.prod.phonebook.AUTH_RESET_AND_ACCOUNT_DESTROY"));
	}

	/**
	 * Subclasses return true to bypass the permission gate entirely, which makes
	 * hasMandatoryPermissions() always true.
	 */
	public boolean isSkipMandatoryPermissionActivity() {
		return false;
	}

	protected boolean isMainActivity() {
		return false;
	}

	public final boolean isPaused() {
		return mIsPaused;
	}

	public final boolean isActivityDestroyed() {
		return mIsDestroyed;
	}

	private boolean hasMandatoryPermissions() {
		return isSkipMandatoryPermissionActivity() || PermissionUtils.isMandatoryPermissionsGranted();
	}

	/**
	 * Walks MANDATORY_PERMISSIONS in order and stops at the first REQUESTED result, so only one
	 * system dialog is open at a time. The next request comes from onRequestPermissionsResult or
	 * from the warning popup's dismissal.
	 */
	public final void requestMandatoryPermissions() {
		// 한 번에 하나의 권한만 요청함
		for (PermissionType permission : PermissionUtils.MANDATORY_PERMISSIONS) {
			final PermissionResult requestResult = PermissionUtils.requestPermissionIfNecessary(this, permission);

			switch (requestResult) {
			case REQUESTED:
				return;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
		final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Empty result arrays carry no decision and are ignored.
		if (PhoneBookUtils.isEmptyArray(permissions) || PhoneBookUtils.isEmptyArray(grantResults)) {
			return;
		}

		// The request code maps back to a PermissionType; results for non-mandatory types are left
		// to subclasses.
		final PermissionType permissionType = PermissionType.getPermissionTypeWithRequestCode(requestCode);

		if (!PermissionUtils.isMandatoryPermission(permissionType)) {
			return;
		}

		// Denied path: a denial appears in this result and the type is still not fully granted. If
		// a permission can still be asked for, a warning popup re-requests on dismiss; otherwise
		// the settings-guide popup finishes the activity on dismiss.
		if (PermissionUtils.isAnyPermissionDenied(grantResults) && !PermissionUtils.isAllPermissionGranted(
			permissionType)) {
			if (PermissionUtils.hasHandleablePermission(this, permissions)) {
				if (permissionPopup == null) {
					permissionPopup = PermissionUtils.showPermissionWarningPopup(this, permissionType,
						new PermissionWarningDismissListener(this));
				}
			} else {
				if (permissionPopup == null) {
					permissionPopup = PermissionUtils.showPermissionSettingGuidePopup(this, permissionType,
						new PermissionSettingDismissListener(this));
				}
			}
		} else {
			// Granted path: once every mandatory permission is held, the deferred create, start
			// and restore steps are replayed once; otherwise the next permission is requested.
			if (hasMandatoryPermissions()) {
				if (!isFinishing() && !permissionsHandled) {
					onCreateAfterPermission(pendingSavedState);
					// The system's earlier onStart skipped onStartAfterPermission;
					// permissionsHandled is now true, so this call runs that hook.
					onStart();
					if (pendingRestoreState != null) {
						onRestoreInstanceState(pendingRestoreState);
					}
				}
			} else {
				requestMandatoryPermissions();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Covers permissions granted while the activity was stopped, so the deferred creation runs
		// without a request result.
		if (!permissionsHandled && PermissionUtils.isMandatoryPermissionsGranted()) {
			onCreateAfterPermission(pendingSavedState);
		}

		PermissionUtils.clearPermissionGuideToast();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (hasMandatoryPermissions() || permissionsHandled) {
			onStartAfterPermission();
		}
	}

	protected void onStartAfterPermission() {
		StatManager.getInstance().startTime(this);
		AppLaunchStateManager.getInstance().onLaunchStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (hasMandatoryPermissions() || permissionsHandled) {
			onStopAfterPermission();
		}
	}

	protected void onStopAfterPermission() {
		StatManager.getInstance().stopTime(this);

		// DISABLE means onCreateAfterPermission never ran, so there is no launch to report.
		if (launchMode != EncryptionLevel.DISABLE) {
			AppLaunchStateManager.getInstance().onLaunchStop(launchMode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (hasMandatoryPermissions() || permissionsHandled) {
			onResumeAfterPermission();
		}
	}

	protected void onResumeAfterPermission() {
		mIsPaused = false;

		if (launchMode != EncryptionLevel.DISABLE) {
			AppLaunchStateManager.getInstance().onLaunchResume(this, launchMode);
		}
	}

	@Override
	public void finish() {
		super.finish();

		if (mUseFinishTransition) {
			overridePendingTransition(R.anim.end_enter, R.anim.end_exit_to_bottom);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Unlike the other callbacks this checks only the current permissions, not
		// permissionsHandled.
		if (hasMandatoryPermissions()) {
			onSaveInstanceStateAfterPermission(outState);
		}
	}

	protected void onSaveInstanceStateAfterPermission(final Bundle outState) {
		outState.putSerializable("save_instance_launch_mode", launchMode);
		outState.putBoolean("is_package_sense_task_root", isTaskRoot);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Kept and replayed by onRequestPermissionsResult after the grant.
		if (!hasMandatoryPermissions()) {
			pendingRestoreState = savedInstanceState;
			return;
		}

		onRestoreInstanceStateAfterPermission(savedInstanceState);
	}

	protected void onRestoreInstanceStateAfterPermission(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Replaces the mode set during creation with the saved one; for example,
			// ENABLE_PARTIAL saved before recreation is restored as ENABLE_PARTIAL.
			launchMode = (EncryptionLevel) savedInstanceState.getSerializable("save_instance_launch_mode");
		}

		pendingRestoreState = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (hasMandatoryPermissions() || permissionsHandled) {
			onPauseAfterPermission();
		}
	}

	protected void onPauseAfterPermission() {
		mIsPaused = true;

		if (launchMode != EncryptionLevel.DISABLE) {
			AppLaunchStateManager.getInstance().onLaunchPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Set even when permissions are missing and the create work never ran, unlike the rest of
		// the destroy work.
		mIsDestroyed = true;

		if (hasMandatoryPermissions() || permissionsHandled) {
			onDestroyAfterPermission();
		}
	}

	protected void onDestroyAfterPermission() {
		try {
			// Non-exported activities never register this receiver; any exception from
			// unregistering is ignored.
			BroadcastManager.getInstance(this).unregisterReceiver(authResetReceiver);
		} catch (Exception e) {
		}

		hideProgressDialog();

		releaseViews(contentView);
		contentView = null;
	}

	/**
	 * Depth-first: children are released before removeAllViews runs. Each step has its own try, so
	 * a view that is not a ViewGroup or ImageView only skips that cast step.
	 */
	private void releaseViews(View view) {
		if (view != null) {
			try {
				ViewGroup group = (ViewGroup)view;
				int count = group.getChildCount();

				for (int i = 0; i < count; ++i) {
					releaseViews(group.getChildAt(i));
				}

				group.removeAllViews();
			} catch (Exception e) {
			}

			try {
				view.setBackgroundDrawable(null);
			} catch (Exception e) {
			}

			try {
				((ImageView)view).setImageDrawable(null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On SDK versions above 11, back presses are dropped while the activity is paused.
		if (DeviceInfo.SDK_VERSION > 11 && mIsPaused) {
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Keeps the content root so onDestroyAfterPermission can release the whole tree.
		contentView = findViewById(android.R.id.content);
	}

	public void showProgressDialogHold(String str) {
		showProgressDialog(str, false, false, null);
	}

	public void showProgressDialogHold(int resString) {
		showProgressDialogHold(getString(resString));
	}

	public void showProgressDialog(String str, DialogInterface.OnCancelListener cancelListener) {
		showProgressDialog(str, false, true, cancelListener);
	}

	public void showProgressDialogDimHold(String str) {
		showProgressDialog(str, true, false, null);
	}

	public void showProgressDialogDimHold(int resString) {
		showProgressDialogDimHold(getString(resString));
	}

	public void showProgressDialogDim(String str, DialogInterface.OnCancelListener cancelListener) {
		showProgressDialog(str, true, true, cancelListener);
	}

	public boolean isProgressDialogShowing() {
		return (progressDialog == null ? false : progressDialog.isShowing());
	}

	public void showProgressDialog(String str, boolean dim, boolean cancel,
		DialogInterface.OnCancelListener cancelListener) {
		showProgressDialog(str, dim, cancel, false, cancelListener);
	}

	/**
	 * dim picks both the style and the layout, cancel controls back-key cancel, and the
	 * four-argument overload passes false for outside touches. Any earlier dialog is dismissed
	 * first, so only one is referenced at a time. On any exception the field is reset to null, so
	 * isProgressDialogShowing() returns false.
	 */
	public void showProgressDialog(String str, boolean dim, boolean cancel, boolean canceledOnTouchOutside,
		DialogInterface.OnCancelListener cancelListener) {
		try {
			int style = (dim ? R.style.ProgressDialogDim : R.style.ProgressDialog);

			hideProgressDialog();

			progressDialog = new Dialog(this, style);
			LinearLayout layout = null;

			if (dim) {
				layout = (LinearLayout)getLayoutInflater().inflate(R.layout.progress_dialog_dim, null);
			} else {
				layout = (LinearLayout)getLayoutInflater().inflate(R.layout.progress_dialog, null);
			}

			TextView tv = (TextView)layout.findViewById(R.id.tvMessage);

			// With an empty message the text view is hidden, leaving only the spinner.
			if (TextUtils2.isEmpty(str)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(str);
			}

			progressDialog.setContentView(layout);
			progressDialog.setCancelable(cancel);
			progressDialog.setOnCancelListener(cancelListener);
			progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}
	}

	public void hideProgressDialog() {
		PhoneBookUtils.dismissDialog(progressDialog);

		progressDialog = null;
	}

	/**
	 * Shows a dimmed dialog that cannot be cancelled and returns its message and bar views for the
	 * caller to update. Max starts at 0, so the caller sets the range. After an exception, either
	 * view in the pair may be null.
	 */
	public Pair<TextView, ProgressBar> showProgressbarDialog() {
		TextView tvMessage = null;
		ProgressBar progressBar = null;

		try {
			int style = R.style.ProgressDialogDim;

			hideProgressDialog();

			progressDialog = new Dialog(this, style);
			LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.progressbar_dialog, null);

			tvMessage = (TextView)layout.findViewById(R.id.tv_message);
			progressBar = (ProgressBar)layout.findViewById(R.id.pb_progressbar);
			progressBar.setMax(0);

			progressDialog.setContentView(layout);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}

		return new Pair<TextView, ProgressBar>(tvMessage, progressBar);
	}

	public final void setUseFinishTransition(boolean useFinishTransition) {
		mUseFinishTransition = useFinishTransition;
	}

	public final void showToast(int resId) {
		MessageToast.showToastMessage(this, getString(resId), Toast.LENGTH_SHORT, true);
	}

	public void showToast(CharSequence text) {
		MessageToast.showToastMessage(this, text, Toast.LENGTH_SHORT, true);
	}

	// progressType: 1 일반, 2 dim, 3 일반(취소 불가), 4 dim(취소 불가)
	public final void showProgressDialog(int progressType, String text) {
		// Any type other than 1 to 4 shows nothing.
		switch (progressType) {
		case 1:
			showProgressDialog(text, null);
			break;
		case 2:
			showProgressDialogDim(text, null);
			break;
		case 3:
			showProgressDialogHold(text);
			break;
		case 4:
			showProgressDialogDimHold(text);
			break;
		default:
		}
	}

}
