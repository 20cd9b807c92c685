/*
 * Helps the app start and guard its activities. The single instance uses the application context
 * to ask the package manager whether an intent has any receiver, service or activity, and it can
 * open a URI in a viewer. The static checks look at the front task's base activity, show a
 * confirm-user dialog when the database, activation or account is missing, finish an activity in
 * safe mode, or pass an intent on to another app's activity. AppHelperHolder builds the instance,
 * taking the context from TpdApplication once at construction.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.main.BeginAsContinueSktUserActivity;
import com.skt.prod.phonebook.activity.main.BeginAsNewUserActivity;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.activity.regist.LoginNoPhoneActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.List;

public final class AppActivityHelper {
	/**
	 * Application context taken once in the constructor; every package-manager query on the
	 * instance goes through it.
	 */
	private Context appContext;
	private static String emptyText = "";

	private AppActivityHelper() {
		this.appContext = TpdApplication.getInstance().getApplicationContext();
	}

	public final boolean isCreateActivityInside() {
		// True only when the launch state manager reports a task state other than 1 and a non-zero
		// count of started activities.
		return AppLaunchStateManager.getInstance().getCurrentTaskState() != 1
				&& AppLaunchStateManager.getInstance().getStartedActivityCount() != 0;
	}

	public final boolean isIntentBroadcastAvailable(Intent intent) {
		// Flags of 0 add no matching options. The intent counts as available when at least one
		// component matches, and a null list counts as none. The service and activity checks below
		// follow the same pattern.
		List<ResolveInfo> resolveInfoList = this.appContext.getPackageManager().queryBroadcastReceivers(intent, 0);
		return resolveInfoList != null && resolveInfoList.size() > 0;
	}

	public final boolean isIntentServiceAvailable(Intent intent) {
		List<ResolveInfo> resolveInfoList = this.appContext.getPackageManager().queryIntentServices(intent, 0);
		return resolveInfoList != null && resolveInfoList.size() > 0;
	}

	public final boolean isIntentActivityAvailable(Intent intent) {
		List<ResolveInfo> resolveInfoList = this.appContext.getPackageManager().queryIntentActivities(intent, 0);
		return resolveInfoList != null && resolveInfoList.size() > 0;
	}

	/**
	 * Returns false without trying when either argument is null. It also returns false when
	 * startActivity throws, for example when no app handles ACTION_VIEW for the URI, and the
	 * exception is discarded.
	 */
	public final boolean invokeBrowser(Context context, Uri uri) {
		boolean onSuccess = false;

		if (context != null && uri != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				context.startActivity(intent);
				onSuccess = true;
			} catch (Exception err) {
			}
		}
		return onSuccess;
	}

	/**
	 * Package-visible constructor that lets AppHelperHolder build the single instance; the byte
	 * argument only selects this overload.
	 */
	AppActivityHelper(byte unused) {
		this();
	}

	/**
	 * The holder's static field is set when that class is first initialised, so the instance is
	 * built on the first call here.
	 */
	public static AppActivityHelper getInstance() {
		return AppHelperHolder.instance;
	}

	/**
	 * Asks for the single most recent running task and checks its base activity. Returns true when
	 * that base activity belongs to another package, or is one of the four start-up activities of
	 * this app, or is MainActivity while the caller is a TutorialActivity. Returns false if no
	 * task is reported or any needed name is null.
	 */
	public static boolean isAuthActivityBaseActivityInMyTask(Activity activity) {
		boolean isMyApp = false;
		ActivityManager activityManager = SystemServices.getInstance().getActivityManager();
		List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
		if (runningTaskList != null && !runningTaskList.isEmpty()) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskList.get(0);
			if (runningTaskInfo != null && runningTaskInfo.baseActivity != null
					&& runningTaskInfo.baseActivity.getPackageName() != null
					&& TpdApplication.getInstance().getPackageName() != null
					&& runningTaskInfo.baseActivity.getClassName() != null) {
				String baseActivityClassName = runningTaskInfo.baseActivity.getClassName();
				if (runningTaskInfo.baseActivity.getPackageName().equals(
						TpdApplication.getInstance().getPackageName())) {
					if (activity instanceof TutorialActivity && baseActivityClassName.equals(MainActivity.class.getName())) {
						isMyApp = true;
					} else if (baseActivityClassName.equals(TutorialActivity.class.getName())
							|| baseActivityClassName.equals(BeginAsContinueSktUserActivity.class.getName())
							|| baseActivityClassName.equals(BeginAsNewUserActivity.class.getName())
							|| baseActivityClassName.equals(LoginNoPhoneActivity.class.getName())) {
						isMyApp = true;
					}
				} else {
					isMyApp = true;
				}
			}
		}
		return isMyApp;
	}

	/**
	 * Shows the confirm-user dialog and returns true when the database is missing, the user
	 * account is not activated or no current account exists; otherwise it shows nothing and
	 * returns false. Cancel and back finish the activity, while confirm restarts MainActivity.
	 */
	public static boolean showInvalidActivityAccessPopupIfNeeded(Activity activity) {
		boolean showDialog = false;

		if (!PhonebookDatabaseHelper.isDatabaseExist() || !AuthResetManager.getInstance().isUserAccountActivated()
				|| !TAccountHelper.isExistCurrentAccount()) {

			showDialog = true;
			int dialogMessage;
			// The message depends only on isCurrentAccountTContact, not on which of the three
			// conditions above failed.
			if (!TAccountHelper.isCurrentAccountTContact()) {
				dialogMessage = R.string.dialog_message_need_confirm_user_for_current_account_delete;
			} else {
				dialogMessage = R.string.dialog_message_need_confirm_user;
			}
			new CommonDialogBuilder(activity).setDialogType(100)
					.setTitle(R.string.dialog_title_need_confirm_user)
					.setMessage(dialogMessage)
					.setNegativeButton(R.string.cancel, new FinishOnClickListener(activity))
					.setPositiveButton(R.string.confirm, new MainReturnClickListener(activity))
					.setOnCancelListener(new FinishOnCancelListener(activity))
					.show();

		}
		return showDialog;
	}

	public static boolean finishActivityWhenSafeMode(Activity activity) {
		boolean isFinished = false;

		// Returns false for a null activity or outside safe mode; otherwise the activity is
		// finished and the method returns true.
		if (activity != null && activity.getPackageManager().isSafeMode()) {
			activity.finish();
			isFinished = true;
		}
		return isFinished;
	}

	/**
	 * Builds a new intent from the action, data and extras only, so the original's flags,
	 * categories, type and component are dropped. Returns false for a null intent or when no
	 * suitable handler exists. The activity must not be null, and a failing startActivity is not
	 * caught.
	 */
	public static boolean invoke3rdPartyActivityIfAvailable(Activity activity, Intent intent) {
		boolean invokedActivity = false;

		if (intent != null) {
			Intent invokeIntent = new Intent(intent.getAction(), intent.getData());

			Bundle extras = intent.getExtras();
			if (extras != null) {
				invokeIntent.putExtras(extras);
			}

			PackageManager packageManager = activity.getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(invokeIntent, 0);
			// Prefer the stock contacts app, otherwise the first handler outside this app
			for (ResolveInfo resolveInfo : resolveInfos) {
				if (resolveInfo.activityInfo.packageName.equals("com.android.contacts")) {
					invokeIntent.setPackage("com.android.contacts");
					activity.startActivity(invokeIntent);
					invokedActivity = true;
					break;
				}
			}
			// The fallback skips every handler in this app's own package, so the intent is never
			// sent back here; if this app is the only match, nothing starts.
			if (!invokedActivity) {
				for (ResolveInfo resolveInfo : resolveInfos) {
					if (!activity.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
						invokeIntent.setPackage(resolveInfo.activityInfo.packageName);
						activity.startActivity(invokeIntent);
						invokedActivity = true;
						break;
					}
				}
			}
		}
		return invokedActivity;
	}
}
