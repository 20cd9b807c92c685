/*
 * A ListView for the main dashboard. The header holds the profile, notification badge, account,
 * and contact-clean areas. Below it, setting rows are wrapped as SettingsRowAdapterItem objects in
 * a MixedItemAdapter. init casts its context, so it must be a MandatoryPermissionActivity. The
 * host calls onResume and onPause to register and remove the view with eight event sources, and
 * most events end in refreshAll. Row listeners in the package call back through package-private
 * fields and static helpers, such as the sync checks that share syncWaitDialog.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.notification.NotificationCountListener;
import com.skt.prod.phonebook.activity.notification.NotificationCounter;
import com.skt.prod.phonebook.activity.notification.NotificationListActivity;
import com.skt.prod.phonebook.activity.setting.ListItem;
import com.skt.prod.phonebook.activity.setting.MixedItemAdapter;
import com.skt.prod.phonebook.activity.setting.SettingsRowAdapterItem;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.AnnouncementListener;
import com.skt.prod.phonebook.business.event.AnnouncementManager;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.business.event.CalendarSettingListener;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.business.event.CleanContactManager;
import com.skt.prod.phonebook.business.event.HiddenMenuListener;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.business.event.MultiDeviceCountListener;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;
import com.skt.prod.phonebook.business.event.SmsCallLogListener;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;
import com.skt.prod.phonebook.business.event.TimeListener;
import com.skt.prod.phonebook.business.event.VersionListener;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.sync.server.data.ResyncType;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public class DashboardListView extends ListView 
	implements NotificationCountListener, 
				AnnouncementListener, 
				TimeListener, 
				CalendarSettingListener, 
				HiddenMenuListener, 
				MultiDeviceCountListener, 
				SmsCallLogListener, 
				VersionListener {
	
	private static String LOG_TAG = "";

	/**
	 * Releases the held wait dialog so the next sync check can show a new one. It always returns
	 * null.
	 */
	static MessageDialog clearSyncWaitDialog(DashboardListView view) {
		view.syncWaitDialog = null;
		return null;
	}

	static String localizedStringOf(DashboardListView view, int id) {
		return view.getLocalizedString(id);
	}

	/**
	 * 전체 동기화 중이면 대기 다이얼로그를 띄운다. 대기 중이면 true를 반환한다.
	 */
	static boolean checkFullSyncAndShowWaitDialog(DashboardListView view) {
		boolean waiting = true;
		if (view.syncWaitDialog == null) {
			if (SyncStateHelper.isFullSyncIsDoing()) {
				view.syncWaitDialog = SyncStateHelper.showWaitUntilSyncDoneDialog(view.activity, view.dismissListener);
			} else {
				waiting = false;
			}
		}
		return waiting;
	}

	/**
	 * 어떤 동기화든 진행 중이면 대기 다이얼로그를 띄운다. 대기 중이면 true를 반환한다.
	 */
	static boolean checkAnySyncAndShowWaitDialog(DashboardListView view) {
		boolean waiting = true;
		if (view.syncWaitDialog == null) {
			if (SyncStateHelper.isAnySyncIsDoing()) {
				view.syncWaitDialog = SyncStateHelper.showWaitUntilSyncDoneDialog(view.activity, view.dismissListener);
			} else {
				waiting = false;
			}
		}
		return waiting;
	}

	/**
	 * Lets refreshNotificationCount start a new BadgeCountTask. It always returns null.
	 */
	static BadgeCountTask clearNotificationCountTask(DashboardListView view) {
		view.notificationCountTask = null;
		return null;
	}

	public DashboardListView(Context context) {
		super(context);
		init(context);
	}

	public DashboardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DashboardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		
		// The cast comes first because initHeaderView and the inflater below both use activity.
		activity = (MandatoryPermissionActivity)context;

		initHeaderView();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ################# make dashboardItems #################
		dashboardItems = new ArrayList<ListItem>();
		// The order rows are added here is the order they are displayed.
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new CopyMoveAccountSettingItem(this)));
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new RepositorySettingItem(this)));
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new DeviceManagementSettingItem(this)));
		mainSettingItem = new SettingsRowAdapterItem(inflater, new ExchangeServerSettingItem(this));
		dashboardItems.add(mainSettingItem);

		// Created even when hidden, so updateHiddenMenuItem can add and remove this same object
		// later.
		hiddenMenuItem = new SettingsRowAdapterItem(inflater, new GetAllDataSettingItem(this));
		// When enabled, the hidden row sits right after mainSettingItem. updateHiddenMenuItem
		// keeps that same position when it inserts the row later.
		if(isHiddenMenuEnabled()){
			dashboardItems.add(hiddenMenuItem);
		}
		
		primarySettingItem = new SettingsRowAdapterItem(inflater, new MainscreenSettingItem(this));
		dashboardItems.add(primarySettingItem);
		// messageLogItem and calendarWriteItem stay null when their condition fails.
		// refreshCalendarSettingItem may create the calendar row later.
		if(PhoneFeatureHelper.isMessageLogSupportedPhone()){
			messageLogItem = new SettingsRowAdapterItem(inflater, new MessageLogSettingItem(this));
			dashboardItems.add(messageLogItem);
		}
		if(TAccountHelper.getInstance().isCurrentAccountTContact()){
			calendarWriteItem = new SettingsRowAdapterItem(inflater, new CalendarWriteSettingItem(this));
			dashboardItems.add(calendarWriteItem);
		}
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new DashboardBizcommItem(this)));
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new AnnouncementSettingItem(this)));
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new HelpSettingItem(this)));
		dashboardItems.add(new SettingsRowAdapterItem(inflater, new DashboardVersionItem(this)));
		// ################# finish make dashboardItems #################

		adapter = new MixedItemAdapter(dashboardItems);

		// The header is added before setAdapter, which older Android ListView versions require for
		// header views.
		this.addHeaderView(headerView);
		this.setAdapter(adapter);

	}

	public void setCommandListener(MainCommandListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * 모두 즉시 갱신한다.
	 */
	final void refreshAll() {
		updateHeaderView();
		// This check covers a call that arrives before init has set the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes exactly the eight registrations made in onResume. The two lists must stay paired, or
	 * a paused view keeps receiving events.
	 */
	public void onPause() {
		
		AppVersion.removeVersionListener(this);
		AnnouncementManager.removeAnnouncementListener(this);
		MultiDeviceCountManager.removeMultiDeviceCountListener(this);
		CleanContactManager.removeArrangeTimeListener(this);
		NotificationCounter.removeNotificationCountChangeListener(this);
		HiddenMenuManager.removeHiddenMenuOpenedListener(this);
		CalendarSettingManager.removeCalendarSettingChangeListener(this);
		SmsCallLogManager.removeSmsCallLogSettingChangeListener(this);

	}

	public void onResume() {
		
		AppVersion.addVersionListener(this);
		AnnouncementManager.addAnnouncementListener(this);
		MultiDeviceCountManager.addMultiDeviceCountListener(this);
		CleanContactManager.addArrangeTimeListener(this);
		NotificationCounter.addNotificationCountChangeListener(this);
		HiddenMenuManager.addHiddenMenuOpenedListener(this);
		CalendarSettingManager.addCalendarSettingChangeListener(this);
		SmsCallLogManager.addSmsCallLogSettingChangeListener(this);

		// Events that fire while the view is paused are not delivered, so the hidden row and the
		// notification count are reloaded on resume.
		updateHiddenMenuItem();
		refreshNotificationCount();
		
	}

	/**
	 * 문자/통화 이력 설정을 토글
	 */
	public void toggleMessageLogSetting(){
		// messageLogItem is null on phones without message-log support, so callers must only use
		// this where that row exists.
		messageLogItem.getItem().onItemClick();
	}

	public void toggleCalendarWriteSetting(){
		// calendarWriteItem is null unless the account passed isCurrentAccountTContact in init or
		// in refreshCalendarSettingItem.
		calendarWriteItem.getItem().onItemClick();
	}
	
	// ################# sync state callbacks #################

	@Override
	public void onVersionChanged() {
		refreshAll();
	}

	@Override
	public void onAnnouncementChanged() {
		refreshAll();
	}

	@Override
	public void onMultiDeviceCountChanged() {
		refreshAll();
	}

	@Override
	public void onNotificationCountChanged() {
		// The optional command listener receives the new count before the list redraws, and is
		// skipped while unset.
		if (commandListener != null) {
			commandListener.onCommand(MainScreenAction.REFRESH_NOTI_COUNT, NotificationCounter.getCount());
		}
		refreshAll();
	}

	@Override
	public void onArrangeTimeChanged() {
		refreshAll();
	}

	@Override
	public void onHiddenMenuOpened(ResyncType item) {
		// Other ResyncType values do not affect this list and are ignored.
		if (item == ResyncType.GET_ALL_DATA) {
			updateHiddenMenuItem();
		}
	}

	@Override
	public void onCalendarSettingChanged() {
		refreshAll();
	}

	@Override
	public void onSmsCallLogSettingChanged() {
		refreshAll();
	}
	// ################# sync state callbacks #################

	/**
	 * 히든 메뉴 항목 갱신 메서드이다.
	 */
	private void updateHiddenMenuItem() {
		if (isHiddenMenuEnabled()) {
			// The contains check prevents adding the row twice. For example, if mainSettingItem is
			// at index 3, the row goes in at index 4 and later rows shift down by one.
			if (!dashboardItems.contains(hiddenMenuItem)) {
				int index = dashboardItems.indexOf(mainSettingItem);
				dashboardItems.add(index + 1, hiddenMenuItem);
			}
		} else if (dashboardItems.contains(hiddenMenuItem)) { // 숨기기
			dashboardItems.remove(hiddenMenuItem);
		}
		// Runs in every case, including when nothing changed.
		refreshAll();
	}

	public void refreshNotificationCount() {
		// While a task is pending, new requests are dropped. clearNotificationCountTask must reset
		// the field, or the count never reloads.
		if (notificationCountTask == null) {
			notificationCountTask = new BadgeCountTask(this);
			notificationCountTask.execute();
		}
	}
	
	/**
	 * 내 프로필 정보를 New Instance 전달된 값으로 갱신한다.
	 */
	public void refreshMyProfileInfo(ContactProfile myCp) {
		updateMyProfileInfo(myCp);
	}

	/**
	 * 알림 화면을 보여준다.
	 */
	public void invokeNotificationListActivity() {
		NotificationListActivity.invokeActivity(activity);
	}

	MandatoryPermissionActivity activity;
	
	/**
	 * Non-null while a badge count load is pending.
	 */
	BadgeCountTask notificationCountTask;
	
	LoginSecureLoadTask helper = null;
	
	/**
	 * 메인 화면 명령 리스너
	 */
	private MainCommandListener commandListener;
	
	private View headerView;
	private CircleImageView profileImageView; // 내 프로필 이미지
	private TextView profileNameView; // 내 프로필 이름
	private TextView notificationBadgeView; // 알림 갯수
	private FrameLayout notificationLayout; // 알림 영역
	private TextView accountEmailView; // 계정 이메일
	private TextView accountDescView; // 계정 설명
	

	private LinearLayout accountLayout;
	private LinearLayout backupLayout;
	private LinearLayout arrangeLayout; // 정리 영역
	private LinearLayout profileConnectLayout;
	private TextView arrangeBadgeView; // 정리 한 갯수

	private SettingsRowAdapterItem mainSettingItem;

	private SettingsRowAdapterItem primarySettingItem;
	private SettingsRowAdapterItem messageLogItem;
	private SettingsRowAdapterItem calendarWriteItem;
	
	private MixedItemAdapter adapter;
	private List<ListItem> dashboardItems = null;
	private SettingsRowAdapterItem hiddenMenuItem = null;

	/**
	 * Shared by both sync checks. A non-null value means a wait dialog is showing.
	 */
	MessageDialog syncWaitDialog = null;

	public void initHeaderView() {


		headerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dashboard_list_header, null);

		profileImageView = (CircleImageView) headerView.findViewById(R.id.iv_my_profile_photo); // 내 프로필 이미지
		profileNameView = (TextView) headerView.findViewById(R.id.tv_my_profile_name); // 내 프로필 이름
		notificationBadgeView = (TextView) headerView.findViewById(R.id.tv_notification_badge); // 알림 갯수
		notificationLayout = (FrameLayout) headerView.findViewById(R.id.fl_notification); // 알림 영역
		accountEmailView = (TextView) headerView.findViewById(R.id.tv_account_email); // 계정 타입
		accountDescView = (TextView) headerView.findViewById(R.id.tv_account_desc); // 계정 설명

		accountLayout = (LinearLayout) headerView.findViewById(R.id.ll_account);
		backupLayout = (LinearLayout) headerView.findViewById(R.id.ll_backup); // 백업 상태
		arrangeLayout = (LinearLayout) headerView.findViewById(R.id.ll_arrange); // 연락처 정리
		profileConnectLayout = (LinearLayout) headerView.findViewById(R.id.ll_profile_connect);
		arrangeBadgeView = (TextView) headerView.findViewById(R.id.tv_arrange_badge); // 연락처 정리 배지 카운트

		// Each listener receives this view, so it can reach the activity and the sync checks.
		profileImageView.setOnClickListener(new MyProfileClickListener(this));
		profileNameView.setOnClickListener(new MyProfileDetailClickListener(this));
		notificationLayout.setOnClickListener(new NotificationListClickListener(this));
		accountLayout.setOnClickListener(new AccountClickListener(this));
		backupLayout.setOnClickListener(new BackupStatusClickListener(this));
		arrangeLayout.setOnClickListener(new ArrangeClickListener(this));
		profileConnectLayout.setOnClickListener(new RecommendProfileClickListener(this));

		// Runs last, because it reads the badge and account views found above.
		updateHeaderView();
	}

	/**
	 * 내 프로필 정보를 갱신한다.
	 */
	public void updateMyProfileInfo(ContactProfile myCp) {
		// A null profile leaves the current image and name unchanged.
		if (myCp != null) {
			// 이미지
			PhotoImageHelper.setMyProfileThumbnailImage(profileImageView, myCp);
			// 이름
			if (myCp.hasValidName()) {
				profileNameView.setText(myCp.getName());
			} else {
				profileNameView.setText(getLocalizedString(R.string.profile_enter_name));
			}
		}
	}

	public void updateHeaderView() {
		// 알림
		int notiCount = NotificationCounter.getCount();

		// Zero or a negative count hides the badge, and counts above 999 are capped. For example,
		// 1200 shows "999+" and 37 shows "37".
		if (notiCount <= 0) {
			notificationBadgeView.setVisibility(View.GONE);
		} else if (notiCount > 999) {
			notificationBadgeView.setText("999+");
			notificationBadgeView.setVisibility(View.VISIBLE);
		} else {
			notificationBadgeView.setText(String.valueOf(notiCount));
			notificationBadgeView.setVisibility(View.VISIBLE);
		}
		
		// Hidden first and shown again only for a logged-in account that fails
		// isCurrentAccountTContact, so text from an earlier state never lingers.
		accountDescView.setVisibility(View.GONE);

		// 계정 조회
		if (TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId())) {
			accountEmailView.setText(R.string.setting_account_manage_summary_with_no_login);
		} else {
			
			// Two auth types get a fixed label and EMAIL shows the login id. Any other type leaves
			// the view's previous text in place.
			switch(AccountPreferences.getInstance().getAuthType()) {
			
				case FACEBOOK: 
					accountEmailView.setText(R.string.setting_use_facebook_account);
					break;
				case KAKAO: 
					accountEmailView.setText(R.string.setting_use_kakao_account);
					break;
				case EMAIL:
					accountEmailView.setText(AccountPreferences.getInstance().getLoginId());
					break;
				default:
					break;
			}
			
			if (TAccountHelper.isCurrentAccountTContact() == false) {
				accountDescView.setText(R.string.account_account_not_tcontacts_warning_short);
				accountDescView.setVisibility(View.VISIBLE);
			}
				
		}

		// 정리
		if (CleanContactManager.getTime() != 0) {
			
			int count = CleanContactManager.getCount();
			
			if (count > 0) {
				arrangeBadgeView.setText(String.valueOf(count));
				arrangeBadgeView.setVisibility(View.VISIBLE);
			} else {
				arrangeBadgeView.setVisibility(View.GONE);
			}
			
		} else {
			arrangeBadgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 히든 메뉴 상태값을 반환한다.
	 */
	static boolean isHiddenMenuEnabled() {
		// Both the opened flag and isCurrentAccountTContact must hold. The same check decides
		// whether the exchange server item counts as grouped.
		return HiddenMenuManager.isHiddenGetAllDataOpened() && TAccountHelper.isCurrentAccountTContact();
	}

	String getLocalizedString(int id) {
		return activity.getString(id);
	}
	
	/**
	 * 동기화 대기 다이얼로그를 닫는다.
	 */
	public void dismissWaitUntilSyncDoneDialog() {
		// Does nothing when no dialog is held. Clearing the field lets the next check show a new
		// dialog.
		if (syncWaitDialog != null) {
			syncWaitDialog.dismiss();
			syncWaitDialog = null;
		}
	}
	
	/**
	 * Field initializers run before the constructor body calls init, so this listener exists when
	 * the sync checks first pass it on.
	 */
	DialogInterface.OnDismissListener dismissListener = new DashboardDismissListener(this);

	/**
	 * Creates the calendar row the first time it is needed. It is inserted after
	 * primarySettingItem, one place further when the message-log row follows. For example,
	 * primarySettingItem at index 4 gives index 5, or 6 on a message-log phone. Other accounts
	 * have the row removed. Only the adapter is notified, and the header is not redrawn.
	 */
	public void refreshCalendarSettingItem(){

		TAccountHelper helper = TAccountHelper.getInstance();
		if(helper.isCurrentAccountTContact()){
			// T 계정인 경우 일정 쓰기 설정 출력
			if(null ==  calendarWriteItem){
				final LayoutInflater inflater = LayoutInflater.from(activity);
				calendarWriteItem = new SettingsRowAdapterItem(inflater, new CalendarWriteSettingItem(this));
			}

			if(!dashboardItems.contains(calendarWriteItem)){
				// 모바일 환경에 따라 문자/통화 이력 설정 노출 필요.
				int index = dashboardItems.indexOf(primarySettingItem) + 1;
				if(PhoneFeatureHelper.isMessageLogSupportedPhone()){
					index += 1;
				}
				dashboardItems.add(index, calendarWriteItem);
				adapter.notifyDataSetChanged();
			}
		}else{
			// T 계정 이외는 일정 쓰기 설정 미출력
			if(null !=  calendarWriteItem && dashboardItems.contains(calendarWriteItem)){
				dashboardItems.remove(calendarWriteItem);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Text for the setting items, from the owning activity's resources.
	 */
	String getString(int id) {
		return activity.getString(id);
	}

	String getString(int id, Object... formatArgs) {
		return activity.getString(id, formatArgs);
	}

	/**
	 * True while an info menu item must wait for a running sync. The wait dialog is shown then.
	 */
	boolean isRunningInfoMenuItemSync() {
		return checkAnySyncAndShowWaitDialog(this);
	}

	/**
	 * The account entry waits only for a full sync.
	 */
	boolean isAccountClickBlocked() {
		return checkFullSyncAndShowWaitDialog(this);
	}

	/**
	 * The exchange server item is grouped with the hidden get-all-data item that follows it.
	 */
	static boolean isExchangeServerItemGrouped() {
		return isHiddenMenuEnabled();
	}

	/**
	 * Called when a sync wait dialog closes: the dialog is released so the next check can show one,
	 * and the account header is redrawn.
	 */
	void updateAccountSetting() {
		clearSyncWaitDialog(this);
		updateHeaderView();
	}
}
