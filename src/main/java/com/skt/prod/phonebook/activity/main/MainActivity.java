/*
 * Runs the phonebook's main screen, which holds the group list, the contact or call log list and a
 * sliding dashboard drawer. Creation first filters the launch: duplicate launcher or notification
 * starts finish, and handleStartIntent may send the user to another screen. Only when every check
 * passes are the views bound and the receiver and data load started. Each resume starts an account
 * check, may run an auth request, reads one-shot intent extras and raises pending dialogs.
 * Callbacks from OEM sync, server sync, migration, version and restore work all report into one
 * shared top progress bar or into dialogs whose fields are null while closed.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.OemSyncListener;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.BaseDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.contacts.DragDropModeView;
import com.skt.prod.phonebook.activity.contacts.MainGroupView;
import com.skt.prod.phonebook.activity.contacts.MainView;
import com.skt.prod.phonebook.activity.membership.MembershipLineListRequest;
import com.skt.prod.phonebook.activity.multicheck.CallLogDeleteActivity;
import com.skt.prod.phonebook.activity.multicheck.MultiCheckActivity;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;
import com.skt.prod.phonebook.activity.profile.TwoButtonDialogBuilder;
import com.skt.prod.phonebook.activity.widget.MultiDirectionSlidingDrawer;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.DataMigrationManager;
import com.skt.prod.phonebook.business.MigrationListener;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.PhonebookStatLogger;
import com.skt.prod.phonebook.business.RestoreContactsManager;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.business.event.VersionListener;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.image.PhotoOptimizer;
import com.skt.prod.phonebook.push.PushManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.BackgroundDataRestriction;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class MainActivity extends MandatoryPermissionActivity implements OemSyncListener, MigrationListener, VersionListener, com.skt.prod.phonebook.business.task.RestoreDeletedContactsListener {
	private static String emptyString = "";
	/**
	 * Raised in creation once the duplicate-launch check passes and lowered in destroy; when it
	 * falls back to 0, photo optimization runs once for the screen.
	 */
	private static int activityCount = 0;
	/**
	 * Points at the latest instance whose start checks passed; it is assigned just after the
	 * layout is set.
	 */
	public static MainActivity activity;

	/**
	 * Non-null only between registration in creation and removal in destroy.
	 */
	private BroadcastReceiver syncReceiver = null;

	private MainCommandListener commandListener;

	/**
	 * Each dialog field stays null while its dialog is closed, and the show methods test for null
	 * so the same question is not stacked twice.
	 */
	MessageDialog oemRestoreDialog;
	MessageDialog fullSyncDialog;
	private MessageDialog versionDialog;
	private MessageDialog restrictDataDialog;

	Dialog loginDialog;

	Handler mainHandler;

	PopupWindow tutorialPopup;
	/**
	 * Set when the tutorial is asked for while the drawer is open, and cleared each time a show is
	 * attempted.
	 */
	boolean tutorialPending;
	
	MainView mainView;
	MainGroupView mainGroupView;
	private DisplayMetrics displayMetrics;

	/**
	 * Created only while null, so a second resume of the same instance does not start another
	 * account check.
	 */
	TAccountCheckTask launchTask;

	/**
	 * Holds the running auth request; startAuthTask refuses to start another until
	 * onAuthTaskFinished clears it.
	 */
	MembershipLineListRequest authTask;
	boolean authCheckEnabled;
	FrameLayout mainFrame;
	/**
	 * Static, so one full sync task is shared by every instance; startFullSyncTask starts one only
	 * while this is null.
	 */
	static ResetAllDataTask fullSyncTask = null;

	/**
	 * Limits the migration check in onWindowFocusChanged to the first focus change after creation.
	 */
	private boolean firstWindowFocus = true;

	TextView restoreProgressText = null;
	ProgressBar restoreProgressBar = null;

	/**
	 * One-shot flags read from the intent on each resume and reset once handled.
	 */
	private boolean openFromNotification;
	private boolean forceMainScreen = false;
	/**
	 * Set in onStartAfterPermission when the last stop came from the back key; the next resume
	 * then reapplies the main screen group selection.
	 */
	private boolean returnedFromBackPress = false;
	LinearLayout oemSyncLayout;
	TextView oemSyncText;
	ProgressBar oemSyncProgress;
	TextView oemSyncCountText;
	private TextView groupCountText;
	private TextView loginGuideView;
	private LinearLayout groupCountLayout;

	TextView notiBadgeText;
	MultiDirectionSlidingDrawer gnbDrawer;
	View gnbMenuAdd;
	View gnbMenuManage;
	View gnbHandle;
	DashboardListView dashboardListView;
	private DragDropModeView dragDropModeView;

	static SafeAsyncTask receiverRegistry = null;

	/**
	 * A dialog the OEM restore question must wait behind; showOemRestoreDialog retries when it
	 * leaves the window.
	 */
	BaseDialog showingDialog = null;

	/**
	 * True from resume to pause of any instance, since the field is static.
	 */
	public static boolean mIsForeground = false;

	/**
	 * Guards the check-and-create step of the full sync dialog so two callers cannot both build
	 * one.
	 */
	Object dialogLock = new Object();
	/**
	 * Posted 2000 ms after the group count bar appears and removed whenever the bar is hidden at
	 * once.
	 */
	private Runnable hideGroupCountRunnable;

	public MainActivity() {
		super();
		commandListener = new MainCommandHandler(this);
		tutorialPending = false;
		dashboardListView = null;
		returnedFromBackPress = false;
		notiBadgeText = null;
		authTask = null;
		authCheckEnabled = true;
		launchTask = null;
		fullSyncDialog = null;
		oemRestoreDialog = null;
		syncReceiver = null;
		versionDialog = null;
		mainHandler = null;
		loginDialog = null;
		hideGroupCountRunnable = new HideGroupCountRunnable(this);
	}

	/**
	 * Registers pushes, marks the task as foreground, runs the launch-resume work and ends the
	 * auth-process flag before the main screen is opened.
	 */
	public static void invokeActivityForNewStart(final Activity activity) {
		PushManager.getInstance().registAllPushs();
		AppLaunchStateManager.getInstance().setCurrentTaskAsForground();
		AppLaunchStateManager.getInstance().executeLaunchResumeAsyncTask();
		AppLaunchStateManager.getInstance().setDoingAuthProcess(false);

		invokeActivity(activity);
	}

	public static void invokeActivity(Context context) {
		// CLEAR_TOP brings an existing MainActivity in the task to the front and finishes the
		// activities above it, instead of stacking a new one.
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void invokeActivity(Context context, int flag) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The extra flag is added to CLEAR_TOP; with SINGLE_TOP, as request 1002 uses, the
		// existing instance gets onNewIntent rather than being recreated.
		intent.addFlags(flag);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is stored first, so the extras that onResumeAfterPermission reads with
		// getIntent come from this launch and not the old one.
		setIntent(intent);
		handleStartIntent(intent);
		
		super.onNewIntent(intent);
	}

	@Override
	final protected boolean isMainActivity() {
		return true;
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// In safe mode the helper finishes the screen and nothing else is set up.
		if(AppActivityHelper.finishActivityWhenSafeMode(this))
		{
			return;
		}
		
		// A launcher or notification start that is not the task root means an instance already
		// exists lower in the task. This copy finishes without a transition and only relaunches in
		// two cases: a move from T phone with no auth in progress reuses the existing instance
		// through SINGLE_TOP and CLEAR_TOP, and an account-add start on manufacturer id 16384
		// opens the package's launch intent.
		if(!isTaskRoot()) {
			final Intent intent = getIntent();
			final String action = intent.getAction();
			if(intent.hasCategory(android.content.Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN) ||
				intent.getBooleanExtra("FROM_NOTIFICATION", false))
			{
				// Finish with un-animation
				mUseFinishTransition = false;
				finish();
				
				if(intent.getBooleanExtra("MOVING_FROM_TPHONE", false) && !AppLaunchStateManager.getInstance().isDoingAuthProcess()) {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (true == intent.getBooleanExtra("addAccountFromOEM", false)
						&& DeviceInfo.getInstance().getManufacturerID() == 16384) {
					Intent newIntent = getPackageManager().getLaunchIntentForPackage("com.skt.prod.phonebook");
					startActivity(newIntent);
				}

				return;
			}
		}

		// Taken before any view work, because the group count bar and server sync callbacks post
		// through this handler.
		mainHandler = TpdApplication.getInstance().getMainHandler();

		overridePendingTransition( R.anim.start_enter_to_top, R.anim.start_exit) ;

		// Counted before handleStartIntent, so an instance that the start checks finish is still
		// counted here.
		activityCount++;

		// When this returns false the screen has already finished and opened another screen, so no
		// views, receiver or load task are set up.
		if (handleStartIntent(getIntent())) {
			updateSyncReceiver(true);
			setContentView(R.layout.activity_main);

			activity = this;
			NotificationHelper.getInstance().clearNotification(0);
			gnbMenuAdd = findViewById(R.id.gnb_menu_add);
			gnbMenuManage = findViewById(R.id.gnb_menu_manage);
			mainFrame = (FrameLayout) findViewById(R.id.main_frame);

			gnbMenuAdd.setOnClickListener(new MainSearchClickListener(this));
			gnbMenuManage.setOnClickListener(new MainAccessClickListener(this));

			gnbHandle = findViewById(R.id.gnb_handle);
			gnbDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.gnb_drawer_main);
			gnbDrawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
			gnbDrawer.setOnDrawerCloseListener(new DrawerClosedListener(this));
			gnbDrawer.setOnDrawerScrollListener(new ScrollListener(this));
			gnbDrawer.setOnDrawerClickListener(new DrawerClickListener(this));
			dashboardListView = (DashboardListView) gnbDrawer.findViewById(R.id.dashboard_list);
			dashboardListView.setCommandListener(commandListener);
			notiBadgeText = (TextView) gnbDrawer.findViewById(R.id.gnb_noti_number);
			dragDropModeView = (DragDropModeView) findViewById(R.id.drag_drop_mode_view);


			// Type 0 starts on group -500, the call log group, and type 1 on group 0; any other
			// type keeps the stored selection.
			switch(AccountPreferences.getInstance().getMainscreenType()) {
				case 0:
					AccountPreferences.getInstance().setSelectedGroupId(-500);
					break;
				case 1:
					AccountPreferences.getInstance().setSelectedGroupId(0);
					break;
				default:
					break;
			}

			mainView = (MainView) findViewById(R.id.main_list);
			mainView.setDragDrawingView(dragDropModeView);
			mainView.setCommandListener(commandListener);
			mainGroupView = (MainGroupView) findViewById(R.id.main_group);
			mainGroupView.setDragDropModeView(dragDropModeView);

			// The group view drives the list, so it needs the main view before a selection is
			// applied on the next line.
			if (null != mainView) {
				mainGroupView.setMainView(mainView);
			}
			
			mainGroupView.setSelectionByGroupId(AccountPreferences.getInstance().getSelectedGroupId());
			
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			oemSyncLayout = (LinearLayout) findViewById(R.id.main_ll_oem_sync_progress);
			oemSyncProgress = (ProgressBar) findViewById(R.id.pb_oem_sync);
			oemSyncText = (TextView) findViewById(R.id.tv_oem_sync);
			oemSyncCountText = (TextView) findViewById(R.id.tv_oem_sync_count);

			groupCountText = (TextView)findViewById(R.id.main_group_count);
			loginGuideView = (TextView)findViewById(R.id.main_login_guide);
			loginGuideView.setOnClickListener(new LoginGuideClickListener(this));
			groupCountLayout = (LinearLayout)findViewById(R.id.ll_top_animation_layout);

			// Started last, after every view it may touch has been bound.
			MainDataLoadTask mainLoadTask = new MainDataLoadTask(this);
			mainLoadTask.execute();

			firstWindowFocus = true;
		}
	}

	void onAddMenuClicked() {
		// The selected group is passed so a new profile is created in the group now shown.
		AddProfileActivity.invokeActivity(this, mainGroupView.getSelectedGroupId());
		StatManager.getInstance().addClickAction(MainActivity.class.getSimpleName(), "MTAC");
	}

	/**
	 * Call log entries go to the delete screen and other groups to the multi-check screen in mode
	 * 0; an empty list shows a refusal toast instead, with a separate message for the call log.
	 */
	void onManageMenuClicked() {
		// -500 is the call log group
		if (mainGroupView.getSelectedGroupId() == -500L) {
			if (mainView.getListItemCount() == 0) {
				MessageToast.showToastMessage(this, getString(R.string.message_edit_denied_for_call_log), Toast.LENGTH_SHORT, true);
			} else {
				CallLogDeleteActivity.invokeActivity(this);
			}
		} else if (mainView.getListItemCount() == 0) {
			MessageToast.showToastMessage(this, getString(R.string.message_edit_denied), Toast.LENGTH_SHORT, true);
		} else {
			MultiCheckActivity.invokeActivity(this, 0, mainGroupView.getSelectedGroupId());
		}
		StatManager.getInstance().addClickAction(MainActivity.class.getSimpleName(), "MTEC");
	}

	@Override
	final protected void onStartAfterPermission() {
		super.onStartAfterPermission();


		// The back-press flag is set by onBackPressed; it only counts when the task state is not
		// 0, and it is cleared on every start so one back press is used once.
		if (AccountPreferences.getInstance().getStopWithBackPressed() && AppLaunchStateManager.getInstance().getCurrentTaskState() != 0) {
			returnedFromBackPress = true;
		}

		AccountPreferences.getInstance().setStopWithBackPressed(false);

	}

	/**
	 * Returns true only when the main screen may be shown. The order is a forced end by the
	 * FORST_TERMINATE extra, a non-owner user on SDK 21 and later, an inactive account that goes
	 * to the tutorial, then a missing initial profile. Each false path finishes this screen. From
	 * creation the child views are still null here, so destroyChildViews does nothing; from
	 * onNewIntent it releases the built views.
	 */
	private boolean handleStartIntent(Intent intent) {
		if (null != intent && intent.getBooleanExtra("FORST_TERMINATE", false)) {
			finish();
			return false;
		} else {
			if (DeviceInfo.SDK_VERSION >= 21) {
				//5.0부터 user mode 지원
				if (!PhoneBookUtils.isOwner()) {
					//Owner 가 아닌 경우 (Guest, User 등)
					PhonebookStatLogger.getInstance().sendStatLog("80_LOLLIPOP_USER_MODE_DISABLE", "user id : " + PhoneBookUtils.getUserId());
					DisableAppGuideActivity.invokeActivity(this);
					finish();
					return false;
				}
			}
			
			// With a null intent the account check is skipped and the profile check still runs.
			if (!AuthResetManager.getInstance().isUserAccountActivated() && null != intent) {
				boolean movingFromTphone = intent.getBooleanExtra("MOVING_FROM_TPHONE", false);
				boolean isFromPermissionNoti = intent.getBooleanExtra("isFromPermissionNoti", false);

				destroyChildViews();
				TutorialActivity.invokeActivity(this, movingFromTphone, isFromPermissionNoti);
				finish();
				return false;
			}

			if (!AccountPreferences.getInstance().isInitialCreateMyProfileDone()) {
				destroyChildViews();
				finish();
				CreateMyProfileActivity.invokeActivityFromMainActivity(this);
				return false;
			}
			
			return true;
		}
	}

	/**
	 * Both views are null-checked because the start checks can finish the screen before they are
	 * bound.
	 */
	private void destroyChildViews() {
		if( null != mainGroupView )
		{
			mainGroupView.onDestroy() ;
		}

		if( null != mainView )
		{
			mainView.onDestroy() ;
		}
	}

	@Override
	protected void onDestroyAfterPermission() {
		// The receiver is removed before the views are destroyed, so no broadcast reaches a
		// released view.
		updateSyncReceiver(false);
		--activityCount;

		if( 0 == activityCount )
		{
			// 최종적으로 photo optimize 수행
			PhotoOptimizer.optimizeAsync();
		}
		
		destroyChildViews();

		super.onDestroyAfterPermission();
	}

	@Override
	final protected void onResumeAfterPermission() {
	    mIsForeground = true;
		// The task state is read before the base resume runs.
		boolean contactsChanged = (AppLaunchStateManager.getInstance().getCurrentTaskState() != 0 );

		super.onResumeAfterPermission();
		
		if (null == launchTask) {
			launchTask = new TAccountCheckTask(this, contactsChanged);
			launchTask.execute();
		}

		if (null != getIntent()) {
			openFromNotification = getIntent().getBooleanExtra("NOTI_OPEN", false);
			forceMainScreen = getIntent().getBooleanExtra("FORCE_MAINSCREEN", false);
		}

		// Re-enabled on each resume; an auth request is only made when the screen was opened from
		// a notification or the drawer is already open.
		authCheckEnabled = true;

		if ( openFromNotification || isDrawerOpened()) {
			// 종단간 사용자이면 인증체크
			startAuthTask();
		}

		// NOTI_OPEN is written back as false on the intent, so a later resume with the same intent
		// does not reopen the notification list; the drawer is not opened while the full sync
		// dialog is up.
		if (openFromNotification) {
			openFromNotification = false;
			//플래그값을 false 로 다시 set
			getIntent().putExtra("NOTI_OPEN", false);
			
			//notification open
			if (null != gnbDrawer && null == fullSyncDialog) {
				gnbDrawer.open();
				dashboardListView.invokeNotificationListActivity();
			}
		} else if (getIntent().getBooleanExtra("FROM_NOTIFICATION", false)) {
			gnbDrawer.close();
			dashboardListView.dismissWaitUntilSyncDoneDialog();
			getIntent().putExtra("FROM_NOTIFICATION", false);
		}

		//선택된 그룹정보 표시
		if (returnedFromBackPress || forceMainScreen) {
			returnedFromBackPress = false;
			//forceMainScreen 처리
			forceMainScreen = false;

			switch(AccountPreferences.getInstance().getMainscreenType()) {

				case 0:
					mainGroupView.setSelectionByGroupId(-500);
					break;
				case 1:
					mainGroupView.setSelectionByGroupId(0);
					break;

				default: {
					long selectedGroupId = AccountPreferences.getInstance().getSelectedGroupId();
					try {
						if (ContactCache.getInstance().getGroupById(selectedGroupId) != null) {
							mainGroupView.setSelectionByGroupId(selectedGroupId);
						}
					} catch (Exception e) {
						// 여기서 실패해도 메인화면 진입 자체에는 영향이 없음.
					}
					break;
				}
			}
		}

		// When the sync-complete preference reads 2 and the OEM sync is done, a clean-contacts
		// toast is reserved; onPauseAfterPermission cancels it.
		if (AccountPreferences.getInstance().isLaunchedSyncCompleteActivity() == 2 &&
				AccountPreferences.getInstance().isOemSyncCompleted()) {
			CleanContactsToastReserver.reserveCleanContactToast(TpdApplication.getInstance().getApplicationContext());

		}

		mainGroupView.onResume();
		mainView.onResume();
		dashboardListView.onResume();

		NotificationReceiveActivity.setIgnoreNotificationAction(false);

		showLoginInvalidDialog();

		// Shown once: the flag is cleared and the current account uploaded right after the notice
		// opens.
		if (canShowDialog() && AccountPreferences.getInstance().isRepositoryChangePopupNecessary()) {
			MessageDialog.getNewMessageDialog(this, R.string.notice,
					R.string.account_popup_integrate_contact_list_and_login).show();
			AccountPreferences.getInstance().setRepositoryChangePopupNecessary(false);
			TAccountHelper.getInstance().uploadCurrentAccount();
		}


		// The extra is read and then reset on the stored intent, so it triggers the popup only on
		// this resume.
		boolean isFromRestrictBackgroundDataNoti = false;
		Intent intent = getIntent();
		if( intent != null ){
			isFromRestrictBackgroundDataNoti = intent.getBooleanExtra("isFromRestrictBackgroundDataNoti", false );
			intent.putExtra( "isFromRestrictBackgroundDataNoti", false );
			setIntent( intent );
		}

		// For restriction status 3 with either trigger, any old dialog is closed and a new one
		// shown, then the preference and notification 20 are cleared. In any other case a dialog
		// still on screen is closed and released.
		if( BackgroundDataRestriction.getRestrictBackgroundStatus() == 3
				&& ( AccountPreferences.getInstance().isNeedToShowRestrictBackgroundDataPopup()
				|| isFromRestrictBackgroundDataNoti ) )
		{
			PhoneBookUtils.dismissDialog( restrictDataDialog );
			CommonDialogBuilder builder = new CommonDialogBuilder( this );
			builder.setDialogType( 100 );
			builder.setTitle( getString(R.string.restrict_background_data_popup_title_text) );
			builder.setMessage(getString(R.string.restrict_background_data_popup_desc_text));
			builder.setPositiveButton( getString(R.string.dialog_setting), new BackgroundDataSettingListener(this), false );
			builder.setNegativeButton( getString(R.string.exit), null );
			restrictDataDialog = builder.create();
			restrictDataDialog.show();
			
			AccountPreferences.getInstance().setNeedToShowRestrictBackgroundDataPopup( false );
			NotificationHelper.getInstance().clearNotification( 20 );
		}
		else if( restrictDataDialog != null && restrictDataDialog.isShowing() ){
			PhoneBookUtils.dismissDialog( restrictDataDialog );
			restrictDataDialog = null;
		}
	}
	
	/**
	 * Runs only while checks are enabled, the account is a T contact one and no request is
	 * pending. FACEBOOK and KAKAO use the OAuth request, EMAIL the login-id request; other auth
	 * types start nothing, so authTask stays null.
	 */
	final void startAuthTask(){
		if (authCheckEnabled && TAccountHelper.isCurrentAccountTContact() && null == authTask) {
			AuthType2 authType = AccountPreferences.getInstance().getAuthType();

			switch(authType) {
				case FACEBOOK:
				case KAKAO:
					authTask = new OAuthDeviceListRequest(this);
					authTask.execute();
					break;
				case EMAIL:
					authTask = new LoginIdDeviceListRequest(this);
					authTask.execute();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onPauseAfterPermission() {
		mIsForeground = false;
		// With the listener removed, no update dialog is raised while the screen is paused.
		AppVersion.removeVersionListener(this);

		if (null != mainView) {
			mainView.onPause();
		}

		if (null != dashboardListView) {
			dashboardListView.onPause();
		}

		// Cancels the toast that onResumeAfterPermission may have reserved.
		CleanContactsToastReserver.cancel();

		super.onPauseAfterPermission();
	}

	@Override
	final protected void onStopAfterPermission() {
		// The restore question is closed and released on stop, so restoreOemContactsIfNeeded can
		// ask again later.
		PhoneBookUtils.dismissDialog( oemRestoreDialog );
		oemRestoreDialog = null;
		
		// The animated group count bar is dropped and the in-list count and login guide are
		// restored.
		showMainViewGroupCountImmediately();
		super.onStopAfterPermission();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Requests 2, 3, 5 and 7 belong to the main list and return without reaching the base
		// class. Every other code falls through to super after its case.
		switch (requestCode) {
			case 2:
			case 3:
			case 5:
			case 7: {
				if (null != mainView) {
					mainView.onActivityResult(requestCode, resultCode, data);
				}
				return;
			}

			case 900:
			case 903: {
				mainView.refreshList();
				break;
			}

			case 1000: {
				// Only result 12 from request 1000 closes the drawer.
				if (resultCode == 12 && null != gnbDrawer) {
					gnbDrawer.close();
				}
				break;
			}

			case 1001: {
				if (resultCode == RESULT_OK && null != gnbDrawer) {
					gnbDrawer.close();
				}
				break;
			}

			case 1002: {
				// Result 29 reopens this screen with SINGLE_TOP, so the running instance gets
				// onNewIntent and runs the start checks again.
				if (resultCode == 29) {
					invokeActivity(this, Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				break;
			}

			case 1400: {
				restoreOemContactsIfNeeded();
				break;
			}

			case 2100: {
				if (resultCode == RESULT_OK) {
					gnbDrawer.close();
				}
				break;
			}
			case 2200: {
				if (resultCode == RESULT_OK) {
					gnbDrawer.close();
				}
				break;
			}
			default: {
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	final void restoreOemContactsIfNeeded() {
		if (AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
			showOemRestoreDialog();
		}
	}

	/**
	 * Asks only when no restore dialog exists, the drawer is closed, the account is a T contact
	 * one, many OEM contacts were deleted and no restore has started. If another dialog is
	 * showing, a detach listener retries later instead. The deleted count both picks the plural
	 * form and fills the text, so a count of 3 selects the plural form and inserts 3. The dismiss
	 * listener clears the field when the question closes, and any exception here leaves the dialog
	 * unshown.
	 */
	final void showOemRestoreDialog() {
		try {
			if (null == oemRestoreDialog && !isDrawerOpened() &&
					TAccountHelper.isCurrentAccountTContact() &&
					AppLaunchStateManager.getInstance().isManyOEMContactsDeleted() &&
					!RestoreContactsManager.getInstance().isStartedRestoreDeletedContacts()) {
				if (null != showingDialog && showingDialog.isShowing()) {
					// 다른 다이얼로그가 닫힌 뒤에 다시 시도
					showingDialog.setOnDetachedFromWindowListener(new MainDetachedListener(this));
				} else {
					CommonDialogBuilder builder = new CommonDialogBuilder(this);
					builder.setDialogType(100);
					builder.setTitle(getString(R.string.dialog_title_default));
					builder.setMessage(getResources().getQuantityString(
							R.plurals.oem_restore_question,
							AppLaunchStateManager.getInstance().getOEMDelCount(),
							AppLaunchStateManager.getInstance().getOEMDelCount()));

					builder.setMessageSub(getString(R.string.oem_restore_question_sub));
					builder.setTextHighLight(getResources().getQuantityString(
							R.plurals.highlight_text_total_delete_count, AppLaunchStateManager.getInstance().getOEMDelCount(),AppLaunchStateManager.getInstance().getOEMDelCount()),"#000000");

					builder.setPositiveButton(getString(R.string.recovery), new RestoreDeletedContactsListener(this), false);
					builder.setNegativeButton(getString(R.string.delete_permanently), new MainBackupStarterListener(this));

					oemRestoreDialog = builder.create();
					oemRestoreDialog.setCancelable(false);
					oemRestoreDialog.show();

					oemRestoreDialog.setOnDismissListener(new MainDialogDismissListener(this));
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * The null check runs again under dialogLock; the dialog is built only while no full sync task
	 * exists and the preference still asks for all data. Its button does not dismiss the dialog
	 * itself.
	 */
	void showFullSyncDialog() {
		if (null == fullSyncDialog && !isDrawerOpened()) {
			synchronized (dialogLock) {
				if (null == fullSyncTask && (null == fullSyncTask || fullSyncTask.getStatus() != AsyncTask.Status.RUNNING)
						&& AccountPreferences.getInstance().isNeedToGetAllData()) {
					try {
						CommonDialogBuilder builder = new CommonDialogBuilder(this);
						builder.setDialogType(100);
						builder.setTitle(getString(R.string.dialog_title_default));
						builder.setMessage(getString(R.string.need_to_full_sync_message));
						builder.setNeutralButtonWithoutDismiss(getString(R.string.button_need_to_full_sync),
								new DismissDialogListener(this));
						fullSyncDialog = builder.create();
						fullSyncDialog.setCancelable(false);
						fullSyncDialog.show();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Returns true only when it started a task, which needs no task to exist and the all-data
	 * preference to be set.
	 */
	boolean startFullSyncTask() {
		if (null == fullSyncTask && AccountPreferences.getInstance().isNeedToGetAllData()) {
			fullSyncTask = new ResetAllDataTask(this);
			fullSyncTask.execute();
			return true;
		}
		return false;
	}

	void startReloadTask() {
		// A reload is not started on a finishing screen.
		if (!isFinishing()) {
			new MainReloadTask(this).execute();
		}
	}

	/**
	 * While the drawer is open, the popup is only marked pending. Otherwise the first-popup
	 * preference is cleared before showing, and restored if showing fails so the tutorial is tried
	 * again later.
	 */
	void showGroupTutorialPopup() {
		if (isDrawerOpened()) {
			// 드로어가 닫힌 뒤에 표시
			tutorialPending = true;
		} else {
			try {
				AccountPreferences.getInstance().setGroupTutorialFirstPopupNeeded(false);
				dismissTutorialPopup();
				View popupView = LayoutInflater.from(this).inflate(R.layout.group_tutorial_popup, null);
				// A full-screen popup that takes outside touches but not key focus; a tap on its
				// view goes to the click listener.
				tutorialPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				tutorialPopup.setOutsideTouchable(true);
				tutorialPopup.setFocusable(false);
				tutorialPopup.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 0, 0);
				popupView.setOnClickListener(new MainSyncClickListener(this));
			} catch (Exception e) {
				tutorialPopup = null;
				AccountPreferences.getInstance().setGroupTutorialFirstPopupNeeded(true);
			}
			tutorialPending = false;
		}
	}

	/**
	 * A new receiver is made on each registration for the listed in-app actions on the app's
	 * BroadcastManager. Unregistering is null-safe and clears the field, so a second call has no
	 * effect.
	 */
	private void updateSyncReceiver(boolean isRegister) {
		if (isRegister) {
			IntentFilter intentFilter = new IntentFilter("com.skt.prod.phonebook.RESET_FLYINGBAR");
			intentFilter.addAction("com.skt.prod.phonebook.INVALID_SYNC_TARGET_ACCOUNT");
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE");
			intentFilter.addAction("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL");
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
			intentFilter.addAction("com.skt.prod.phonebook.NEED_TO_CHECK_OEM_DEL_COUNT");
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
			intentFilter.addAction("com.skt.prod.phonebook.RUN_OEM_SERVER_FULL_SYNC");
			intentFilter.addAction("com.skt.prod.phonebook.NEED_TO_DISMISS_MAIN_ACTIVITY_DIALOG");
			intentFilter.addAction("com.skt.prod.phonebook.CONNECTIVITY_CHANGE_INTERNAL");
			intentFilter.addAction("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA");
			intentFilter.addAction("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA_BY_USER");
			intentFilter.addAction("com.skt.prod.phonebook.REPOSITORY_CHANGED");
			
			syncReceiver = new MainBroadcastReceiver(this);

			BroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);
		} else {
			if (null != syncReceiver) {
				BroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
				syncReceiver = null;
			}
		}
	}

	@Override
	public void onVersionChanged() {
		// Any earlier update dialog and progress dialog are closed before the new one is built.
		final AppVersion appVersion = AppVersion.recent();

		PhoneBookUtils.dismissDialog(versionDialog);
		versionDialog = null;
		hideProgressDialog();

		OpenMarketClickListener goToMarket = new OpenMarketClickListener(this);
		MainRetryClickListener retry = new MainRetryClickListener(this);

		CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
		dialogBuilder.setTitle(getString(R.string.setting_version_update));
		dialogBuilder.setDialogType(100);

		// The dialog is created from the builder before the message and buttons are set below.
		versionDialog = dialogBuilder.create();
		String description = appVersion.getDescription();

		// Requirement 0 offers only a confirm button and cannot be cancelled; requirement 1 asks
		// yes or no and can be cancelled. Any other value returns before show, so no dialog
		// appears.
		switch(appVersion.getRequirement()) {
			case 0: {
				dialogBuilder.setMessage(getString(R.string.setting_version_update_message_noti));

				if (!TextUtils2.isEmpty(description)) {
					dialogBuilder.setMessageSub(description);
				}

				dialogBuilder.setNeutralButtonWithoutDismiss(getString(R.string.confirm), goToMarket);
				versionDialog.setCancelable(false);
				break;
			}
			case 1: {
				dialogBuilder.setMessage(getString(R.string.setting_version_update_message_ask));
				
				if (!TextUtils2.isEmpty(description)) {
					dialogBuilder.setMessageSub(description);
				}

				dialogBuilder.setPositiveButton(getString(R.string.yes), goToMarket);
				dialogBuilder.setNegativeButton(getString(R.string.no), retry);
                versionDialog.setCancelable(true);

                break;
			}
			default:
				return;
		}
		
		versionDialog.show();
	}

	/**
	 * A moving drawer ignores the key, an open drawer only closes and an open tutorial popup only
	 * closes. Otherwise the back-press flag is stored for the next start, and with T phone
	 * installed and this screen as task root the task moves to the back instead of finishing.
	 */
	@Override
	public void onBackPressed() {

		// 드로어 이동중에 백 버튼 클릭시 방어
		if (gnbDrawer.isMoving()) {
			return;
		}
		// 드로어 열려있을때는 닫기만
		if (gnbDrawer.isOpened()) {
			gnbDrawer.animateClose();
		} else {
			if (null != tutorialPopup && tutorialPopup.isShowing()) {
				dismissTutorialPopup();
			} else {
				AccountPreferences.getInstance().setStopWithBackPressed(true);

				mainGroupView.clearNewProfile();
				if (AccountPreferences.getInstance().isTPhoneInstalled() && isTaskRoot()) {
					moveTaskToBack(true);
				} else {
					super.onBackPressed();
				}

				overridePendingTransition( 0, R.anim.jump_up ) ;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If OEM sync is not done, this returns before the flag is cleared, so the check repeats
		// on a later focus gain. A first change that loses focus clears the flag with no check.
		if (hasFocus && firstWindowFocus) {
			if (!AccountPreferences.getInstance().isOemSyncCompleted()) {
				return;
			}
			DataMigrationManager migrationManager = DataMigrationManager.getInstance();
			if (migrationManager.isNeedMigration()) {
				migrationManager.setListener(this);
				migrationManager.checkUpdateMigration(this);
			}
		}

		firstWindowFocus = false;
	}
	
	private boolean canShowDialog(){
		// mIsPaused comes from the base class; a finishing, paused screen or an open drawer blocks
		// any dialog.
		return !isFinishing() && !mIsPaused && !isDrawerOpened();
	}

	final void dismissTutorialPopup() {
		PhoneBookUtils.dismissPopup(tutorialPopup);
		tutorialPopup = null;
	}

	@Override
	public void onOemSyncStart() {
		// Resets the bar to a determinate 0 before sliding it into view.
		oemSyncProgress.setIndeterminate(false);
		oemSyncProgress.setProgress(0);
		oemSyncText.setText(Html.fromHtml(getString(R.string.oem_contacts_sync_progress)));
		oemSyncLayout.setVisibility(View.VISIBLE);
		oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
	}

	@Override
	public void onOemSyncEnd(String toastMessage) {
		oemSyncLayout.setVisibility(View.GONE);
		oemSyncLayout.startAnimation(AnimationHelper.selfSlideUpAnimation());

		// A toast appears only when the message is not blank after trimming.
		if(!TextUtils2.isTrimEmpty(toastMessage)) {
			MessageToast.showToastMessage(this, toastMessage, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onApplicationUpdateStart() {
		oemSyncProgress.setIndeterminate(false);
		oemSyncProgress.setProgress(0);
		oemSyncText.setText(getString(R.string.application_update_progress));
		oemSyncLayout.setVisibility(View.VISIBLE);
		oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
	}

	@Override
	public void onApplicationUpdateEnd(int updateCount) {
		oemSyncLayout.setVisibility(View.GONE);
		oemSyncLayout.startAnimation(AnimationHelper.selfSlideUpAnimation());

		// The login check waits for the update to end, so the invalid-id dialog does not show over
		// the update bar.
		showLoginInvalidDialog();
	}

	@Override
	public void onApplicationUpdateProgress(Integer... values) {
		// values[0] is the done count and values[1] the total; fewer than two values, or a total
		// of 0, leave the bar as is.
		if (values.length >= 2) {
			int total = values[1];
			int complete = values[0];

			if(total == 0){
				return;
			}

			oemSyncProgress.setMax(total);
			oemSyncProgress.setProgress(complete);
		}
	}

	@Override
	public void onOemSyncProgressUpdate(String progressString, Integer... values) {
		if (values.length >= 2) {
			int total = values[1];
			int complete = values[0];
			int baseComplete = 0;
			int baseTotal = 0;

			// Four values add a base pair to both counts: values {3, 10, 5, 20} set max 30 and
			// progress 8. The count text uses the passed string when it is not empty, otherwise it
			// shows 3 of 10 without the base pair.
			if( values.length >= 4 ) {

				baseComplete = values[2];
				baseTotal = values[3];
			}

			if(total == 0 && baseTotal == 0){
				return;
			}

			oemSyncProgress.setMax(total + baseTotal);
			oemSyncProgress.setProgress(complete + baseComplete);
			oemSyncText.setText(Html.fromHtml(getString(R.string.oem_contacts_sync_progress)));

			if( TextUtils2.isNotEmpty( progressString ) )
				oemSyncCountText.setText(progressString);
			else
				oemSyncCountText.setText(Html.fromHtml(getString(R.string.oem_contacts_sync_progress_count, complete, total)));

			oemSyncCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onOemSyncTaskFinished(Integer status) {
		// Only status 1 reloads the lists and starts both server sync managers.
		if (1 == status.intValue()) {
			RefreshScheduler.getInstance().reloadContactAndGroupList();
		
			ServerSyncManager2.getInstance().sync();
			ServerSyncManager.getInstance().sync();
		}
	}

	final boolean isDrawerOpened() {
		return null != gnbDrawer && gnbDrawer.isOpened();
	}

	public void onServerSyncStart() {
		// Work is posted through the main handler so view updates run on its looper; a start also
		// needs some network, while the updates and end do not.
		if (null != mainHandler && TAccountHelper.isCurrentAccountTContact() && TelephonyUtils.isAnyNetworkAvailable()) {
			mainHandler.post( new SyncProgressStartRunnable(this));
		}
	}

	public void onServerSyncEnd(final String toastMessage) {
		if (null != mainHandler && TAccountHelper.isCurrentAccountTContact()) {
			mainHandler.post( new SyncMessageHideRunnable(this, toastMessage));
		}
	}

	public void onServerSyncProgressUpdate(Integer... values) {
		if (null != mainHandler && TAccountHelper.isCurrentAccountTContact()) {
			mainHandler.post( new SyncProgressUpdateRunnable(this, values));
		}
	}

	void updateServerSyncProgress(int progress, int max, int percent) {
		oemSyncProgress.setMax(max);
		oemSyncProgress.setProgress(progress);
		oemSyncText.setText(getString(R.string.setting_noti_progress_runningbody_main));
		// The percent is passed as text with a sign, so 42 becomes "42%".
		oemSyncCountText.setText(getString(R.string.oem_contacts_sync_progress_percent, percent + "%"));
		oemSyncCountText.setVisibility(View.VISIBLE);
	}

	public void showToast(CharSequence message) {
		MessageToast.showToastMessage(this, message, Toast.LENGTH_SHORT, true);
	}

	/**
	 * 0 hides the badge, 1 to 999 show the number and 1000 or more show "999+"; the app icon badge
	 * always gets the real count.
	 */
	void updateNotificationBadge(int count) {
		if (count == 0) {
			notiBadgeText.setVisibility(View.GONE);
		} else {
			notiBadgeText.setVisibility(View.VISIBLE);
			if (count > 999) {
				notiBadgeText.setText("999+");
			} else {
				notiBadgeText.setText(Integer.toString(count));
			}
		}
		NotificationHelper.getInstance().setAppIconBadgeCount(count);
	}

	public void showGroupCountWithAni(int groupCount) {
		// The earlier bar and its pending hide are cleared first, so only one hide runnable is
		// ever waiting.
		hideGroupCountImmediately();
		if (null != groupCountLayout) {
			if (mainView.needShowLoginGuide()) {
				loginGuideView.setVisibility(View.VISIBLE);
			} else {
				loginGuideView.setVisibility(View.GONE);
			}

			groupCountText.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.main_group_count, groupCount, groupCount)));
			groupCountLayout.setVisibility(View.VISIBLE);

			Animation animation = AnimationHelper.selfSlideDownAnimation(-0.4f);
			animation.setAnimationListener(new GroupCountHideAnimationListener(this));

			groupCountLayout.startAnimation(animation);

			mainHandler.postDelayed(hideGroupCountRunnable, 2000);
		}
	}

	public void hideGroupCount() {
		if (null != groupCountLayout) {
			Animation animation = AnimationHelper.selfSlideUpAnimation(-0.4f);
			animation.setAnimationListener(new GroupCountShowAnimationListener(this));
			// The view is set gone before the slide-up runs; the animation listener handles what
			// follows.
			groupCountLayout.setVisibility(View.GONE);
			groupCountLayout.startAnimation(animation);
		}
	}

	public void hideGroupCountImmediately() {
		if (null != groupCountLayout) {
			groupCountLayout.clearAnimation();
			groupCountLayout.setVisibility(View.GONE);
			mainView.setLoginGuideVisibleLock(false);
			// Removing the runnable stops a delayed hide from acting on a bar shown later.
			mainHandler.removeCallbacks(hideGroupCountRunnable);
		}
	}

	public void showMainViewGroupCountImmediately() {
		hideGroupCountImmediately();
		if (null != mainView) {
			// The in-list count appears only for a group with members, while the login guide is
			// unlocked and shown in each case.
			if (mainView.getGroupMemberCount() > 0) {
				mainView.setGroupCountVisible(true);
			}
			mainView.setLoginGuideVisibleLock(false);
			mainView.setLoginGuideVisible(true);
		}
	}

	private void showLoginInvalidDialog() {
		if (canShowDialog() && AccountPreferences.getInstance().isLoginIdInvalid()) {
			// Only one dialog is made while the field holds one; makeRefreshDialog releases it on
			// dismiss.
			if (loginDialog == null) {
				loginDialog = new TwoButtonDialogBuilder(this)
						.setTitle(R.string.notice)
						.setMessage(R.string.dialog_msg_invalid_email_id)
						.setCancelable(false)
						.setUpperBtn(R.string.dialog_btn_login, new LoginNavigateListener(this))
						.setLowerBtn(R.string.dialog_btn_keep_using_anonymous, new LoginIdResetListener(this))
						.setDismissListener(new MainRefreshDismissListener(this))
						.show();
			}
		}
	}

	public void setShowingDialog(BaseDialog showingDialog) {
		this.showingDialog = showingDialog;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Empty arrays come from an interrupted request and are ignored; mandatory types are left
		// to the base class, which super already handled.
		if (PhoneBookUtils.isEmptyArray(permissions) || PhoneBookUtils.isEmptyArray(grantResults)) {
			return;
		}

		PermissionType permissionType = PermissionType.getPermissionTypeWithRequestCode(requestCode);

		if (PermissionUtils.isMandatoryPermission(permissionType)) {
			return;
		}

		boolean isAnyPermissionDenied = PermissionUtils.isAnyPermissionDenied(grantResults);
		// On any denial, the settings guide popup appears only when hasHandleablePermission
		// reports false. When all are granted, SMS and CALENDAR toggle their dashboard settings
		// and other types do nothing.
		if (isAnyPermissionDenied) {
			boolean hasHandleablePermission = PermissionUtils.hasHandleablePermission(this, permissions);
			if (!hasHandleablePermission) {
				PermissionUtils.showPermissionSettingGuidePopup(this, permissionType);
			}
		} else {
			switch (permissionType) {
				case SMS:
					dashboardListView.toggleMessageLogSetting();
					break;
				case CALENDAR:
					dashboardListView.toggleCalendarWriteSetting();
					break;
			}
		}
	}

	@Override
	public void onRestoreStart() {
		// The progress dialog may give back null; the fields then stay null and onRestoreProgress
		// ignores every update.
		Pair<TextView, ProgressBar> progressViews = showProgressbarDialog();
		
		if(null != progressViews) {
			restoreProgressText = progressViews.first;
			restoreProgressBar = progressViews.second;

			restoreProgressText.setText(Html.fromHtml(getString(R.string.restore_contacts_progress, 0, 0)));
		}
	}

	@Override
	public void onRestoreProgress(Integer... values) {
		if (values == null || values.length <= 0 || null == restoreProgressText || null == restoreProgressBar) {
			return;
		}
		if (values.length > 0) {
			// values[0] is the restored count and values[1] the total; a total of 0 leaves the
			// dialog as is.
			int now = values[0];
			int max = values[1];
			
			if(max == 0){
				return;
			}
			
			restoreProgressBar.setMax(max);
			restoreProgressBar.setProgress(now);

			restoreProgressText.setText(Html.fromHtml(getString(R.string.restore_contacts_progress, now, max)));
		}
	}

	@Override
	public void onRestoreComplete(Boolean isSuccess, Integer restoredCount) {
		hideProgressDialog();
		// The success or failure plural is chosen by restoredCount and also fills the text; a
		// server sync follows either way.
		MessageToast.showToastMessage(this, isSuccess ? getResources().
				getQuantityString(R.plurals.oem_restore_success, restoredCount, restoredCount) :getResources().
				getQuantityString(R.plurals.oem_restore_fail, restoredCount, restoredCount), Toast.LENGTH_SHORT);
		
		ServerSyncManager2.getInstance().sync();
	}

	void showProgressDialogByType(int type, String message) {
		// Types 1 to 4 pick plain, dimmed, holding or dimmed holding progress; any other type
		// shows nothing.
		switch (type) {
			case 1:
				showProgressDialog(message, null);
				break;
			case 2:
				showProgressDialogDim(message, null);
				break;
			case 3:
				showProgressDialogHold(message);
				break;
			case 4:
				showProgressDialogDimHold(message);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs when an auth request ends, whether it failed or not. The request slot is freed so the
	 * next drawer open or resume can check again, and an id that the request found invalid is
	 * reported at once.
	 */
	void onAuthTaskFinished() {
		authTask = null;
		showLoginInvalidDialog();
	}

	/**
	 * Runs after the start data is loaded. A restore question for many deleted OEM contacts is
	 * asked now, when the main lists are ready.
	 */
	void handleNewIntent() {
		restoreOemContactsIfNeeded();
	}

	/**
	 * Called when the OEM restore question closes. The field is cleared so a later check can ask
	 * again, and a full sync question that waited behind it is shown.
	 */
	void showNotificationDialogIfDataLoaded() {
		oemRestoreDialog = null;

		if (!isFinishing() && AccountPreferences.getInstance().isNeedToGetAllData()) {
			showFullSyncDialog();
		}
	}

	/**
	 * The full sync button starts the task only while a T account exists; without it there is
	 * nothing to fetch into.
	 */
	void finishIfFullTAccount() {
		if (TAccountHelper.isExistTAccount()) {
			startFullSyncTask();
		}
	}

	/**
	 * Clears the full sync dialog field so showFullSyncDialog can build it again.
	 */
	void handleFullSyncDialogClosed() {
		fullSyncDialog = null;
	}

	/**
	 * The dialog that held back the restore question has left the window; it is released so the
	 * retry in showOemRestoreDialog no longer waits for it.
	 */
	void startDetachedAnimation() {
		if (null != showingDialog) {
			// The listener is removed before the field is cleared, so the old dialog no longer
			// calls back.
			showingDialog.setOnDetachedFromWindowListener(null);
			showingDialog = null;
		}
	}

	/**
	 * The login dialog is released when it closes, so showLoginInvalidDialog builds a new one the
	 * next time the id is found invalid.
	 */
	void makeRefreshDialog() {
		loginDialog = null;
		showLoginInvalidDialog();
	}
}
