/*
 * Shows the notification list in a ListView with a footer offering load-more and delete-all, and
 * turns each row button into item state changes, local database writes, server syncs and
 * background tasks. Items live in two lists: notiItems and filterItems. Both are passed to one
 * adapter, and confirming an item moves it from the first list to the second. The static helpers
 * take the activity as an argument so that listener and task classes can drive it. Work that
 * changes items raises pendingCount, and a refresh requested meanwhile is deferred through
 * refreshPending until refreshIfPending sees the count back at zero.
 */
package com.skt.prod.phonebook.activity.notification;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.StringUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.profile.MyProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.OpenLevelDialog;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.business.NotificationPushHandler;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.util.SyncStateHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NotificationListActivity extends MandatoryPermissionActivity {

	// view state
	ListView listView = null;
	View loadMoreView;
	private View allDeleteView;
	View footerView;
	NotificationListAdapter adapter;

	// logic
	boolean actionLocked;
	/**
	 * Connect task most recently started by connectProfile; clearPendingTask resets it to null.
	 */
	NotiActionTask pendingTask;
	/**
	 * Items that are not yet confirmed; onClickConfirm removes an item from here and adds it to
	 * filterItems.
	 */
	ArrayList<NotificationItem> notiItems = new ArrayList<NotificationItem>();
	ArrayList<NotificationItem> filterItems = new ArrayList<NotificationItem>();
	/**
	 * Non-null while a load is running, so refreshNotificationList restarts that task instead of
	 * starting a second one; clearLoadTask resets it.
	 */
	LoadNotificationsTask loadTask = null;
	/**
	 * At most one open-level dialog is kept; onClickAccept cancels the previous one before
	 * creating another.
	 */
	OpenLevelDialog dialog = null;
	/** 새로고침이 필요하다 */
	volatile boolean refreshPending = false;

	private RefreshReceiver refreshReceiver;

	/**
	 * One listener instance serves the rows as well as the load-more and delete-all footer views.
	 */
	SingleClickListener clickListener = new ListActionListener(this);

	/** 진행중인 작업 수 */
	AtomicInteger pendingCount = new AtomicInteger(0);

	/** 전체 알림 삭제 작업을 시작한다. */
	static void deleteAllNotifications(NotificationListActivity activity) {
		// While a full sync is running, the helper shows its dialog and returns true, so no delete
		// task starts.
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
			new DeleteNotificationsTask(activity).execute();
		}
	}

	/** 선택된 공개레벨로 프로필 연결 작업을 시작한다. */
	static void connectProfile(NotificationListActivity activity,
			int openLevel, NotificationItem item) {
		// The counter is raised before the task starts, so any refresh requested while it runs is
		// deferred rather than reloading items under it.
		activity.pendingCount.incrementAndGet();
		activity.pendingTask = new NotiActionTask(activity,
				item.getNotiId(), item.getProfileId(), openLevel, item);
		activity.pendingTask.execute();
	}

	/** 알림 항목의 상대방 프로필 또는 공지를 연다. */
	static void onClickProfile(NotificationListActivity activity, View view) {
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)
				&& !activity.actionLocked) {
			// This handler reads the row position from a keyed tag, while the other handlers read
			// the plain tag.
			int position = (Integer) view.getTag(2131230729);
			if (position < activity.adapter.getCount()) {
				NotificationItem item = activity.adapter.getItem(position);
				if (item != null) {
					// Type 8 items carry JSON in the model message. NOTICE_TYPE 1 shows the dialog
					// only when SCENE_TYPE is non-zero, NOTICE_TYPE 2 always shows it, and any
					// other value does nothing. For example, {"NOTICE_TYPE":1,"SCENE_TYPE":0}
					// returns without a dialog. Malformed JSON or a missing key falls into the
					// catch and also shows nothing.
					if (item.getType() == 8) {
						try {
							JSONObject object = new JSONObject(item
									.getModel().getMsg());
							switch (object.getInt("NOTICE_TYPE")) {
							case 1:
								// 씬 타입이 0 이면 안내하지 않는다
								if (object.getInt("SCENE_TYPE") != 0)
									break;
								return;
							case 2:
								break;
							default:
								return;
							}
							String message = object.getString("NOTICE_MSG");
							// The positive button hands the item to ConfirmDialogListener, and
							// cancel just closes the dialog.
							new CommonDialogBuilder(activity)
									.setDialogType(100)
									.setCancelable(true)
									.setMessage(message)
									.setNegativeButton(R.string.cancel, null)
									.setPositiveButton(
											R.string.profile_noti_move,
											new ConfirmDialogListener(
													activity, item)).show();
						} catch (Exception e) {
						}
					} else if (activity.filterItems.contains(item)) {
						// The person to open depends on the model type. Types 2 and 4 use the
						// received contact, 6 uses the receiver, and 10 uses the receiver only
						// when there is at most one. Type 11 uses the sending contact, 3 and 12
						// open nothing, and every other type uses the sender.
						String name;
						String number;
						switch (item.getModel().getType()) {
						case 2:
						case 4:
							name = item.getReceivedContactName();
							number = item.getReceivedMobilePhoneNumber();
							break;
						case 3:
						case 12:
							return;
						case 6:
							name = item.getReceiverName();
							number = item.getReceiverMobilePhoneNumber();
							break;
						case 10:
							if (item.getReceiverCount() <= 1) {
								name = item.getReceiverName();
								number = item.getReceiverMobilePhoneNumber();
								break;
							}
							return;
						case 11:
							name = item.getSendingContactName();
							number = item.getSendingContactPhoneNumber();
							break;
						default:
							name = item.getSenderName();
							number = item.getSenderMobilePhoneNumber();
							break;
						}
						activity.openProfileByNumber(name, number);
					} else {
						// Items outside filterItems always open the sender, whatever their model
						// type.
						activity.openProfileByNumber(item.getSenderName(),
								item.getSenderMobilePhoneNumber());
					}
				}
			}
		}
	}

	static void dismissAndProcessPush(NotificationListActivity activity,
			NotificationItem item) {
		// Passing true also hands the item to the push handler after it is removed.
		activity.dismissNotification(item, true);
	}

	/** 수락 버튼 처리 */
	static void onClickAccept(NotificationListActivity activity, View view) {
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)
				&& !activity.actionLocked) {
			int position = (Integer) view.getTag();
			NotificationItem item = activity.adapter.getItem(position);
			if (item != null) {
				// Type 0 first asks for an open level. Type 8 is dismissed with push processing.
				// Every other type gets the current time as its registration time and is confirmed
				// by ConfirmTask.
				if (item.getType() == 0) {
					// Any earlier dialog is cancelled first, so only one open-level dialog exists.
					// The connection itself starts from ConnectResultListener.
					if (activity.dialog != null) {
						activity.dialog.cancel();
						activity.dialog = null;
					}
					activity.dialog = new OpenLevelDialog(activity);
					activity.dialog.setOpenLevel(1);
					activity.dialog
							.setOnOpenLevelListener(new ConnectResultListener(
									activity, item));
					activity.dialog.setCanceledOnTouchOutside(true);
					activity.dialog.show();
				} else if (item.getType() == 8) {
					activity.dismissNotification(item, true);
				} else {
					try {
						// A failure building the timestamp is ignored, and the confirm task still
						// starts.
						item.getModel().setRegYmdt(
								DateUtils.getISO8601TimeStamp(
										System.currentTimeMillis(), false));
					} catch (Exception e) {
					}
					activity.pendingCount.incrementAndGet();
					new ConfirmTask(activity, item).execute();
				}
			}
		}
	}

	/** 무시 버튼 처리 */
	static void onClickIgnore(NotificationListActivity activity, View view) {
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)
				&& !activity.actionLocked) {
			int position = (Integer) view.getTag();
			if (position < activity.adapter.getCount()) {
				NotificationItem item = activity.adapter.getItem(position);
				if (item != null) {
					// For state 0, type 8 is dismissed without push processing, and any other type
					// becomes state 1, is saved and stays in the list after re-sorting. For any
					// other state, the item becomes state 3, leaves notiItems and a toast names
					// its sender.
					if (item.getState() == 0) {
						if (item.getType() == 8) {
							activity.dismissNotification(item, false);
						} else {
							item.setState(1);
							activity.updateFooter();
							PhonebookBusiness.getInstance()
									.confirmNotificationsToDatabase(
											item.getModel());
							activity.adapter.sortAndRefreshNotiListItems();
						}
					} else {
						item.setState(3);
						activity.notiItems.remove(item);
						activity.adapter.notifyDataSetChanged(true);
						activity.updateFooter();
						PhonebookBusiness.getInstance()
								.confirmNotificationsToDatabase(item.getModel());
						MessageToast.showToastMessage(activity, activity
								.getString(R.string.profile_ignore_request,
										item.getSenderName()),
								Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}

	/** 확인 버튼 처리: 항목을 확인 목록으로 옮긴다. */
	static void onClickConfirm(NotificationListActivity activity, View view) {
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)
				&& !activity.actionLocked) {
			int position = (Integer) view.getTag();
			// Bounds are checked against getListSize here, whereas onClickProfile and
			// onClickIgnore use getCount.
			if (position < activity.adapter.getListSize()) {
				NotificationItem item = activity.adapter.getItem(position);
				if (item != null) {
					// Local state 2 and a fresh timestamp are written to the database before the
					// lists change and the server sync is requested.
					item.setState(2);
					com.skt.prod.phonebook.database.model.NotificationItem model = item.getModel();
					model.setRegYmdt(DateUtils.getISO8601TimeStamp(
							System.currentTimeMillis(), false));
					try {
						new NotificationDao().modifyNotification(model);
					} catch (Exception e) {
					}
					activity.notiItems.remove(item);
					activity.filterItems.add(item);
					activity.adapter.sortAndRefreshNotiListItems();
					activity.adapter.notifyDataSetChanged();
					ServerSyncManager.getInstance().sync();
					activity.updateFooter();
					// Asks other screens to refresh through a contact-cache broadcast.
					ContactCache.sendBroadcastToUpdateUI(10, true);
				}
			}
		}
	}

	static void showDeleteAllDialog(NotificationListActivity activity) {
		if (!activity.actionLocked) {
			new CommonDialogBuilder(activity).setDialogType(100)
					.setTitle(R.string.dialog_delete_all_record_title)
					.setMessage(R.string.dialog_delete_all_record_desciption)
					.setPositiveButton(R.string.yes,
							new DeleteConfirmListener(activity))
					.setNegativeButton(R.string.no, null).setCancelable(true)
					.show();
		}
	}

	/** 삭제 버튼 처리 */
	static void onClickDelete(NotificationListActivity activity, View view) {
		if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)
				&& !activity.actionLocked) {
			int position = (Integer) view.getTag();
			if (position < activity.adapter.getListSize()) {
				NotificationItem item = activity.adapter.getItem(position);
				if (item != null) {
					// State 3 is written through modifyNotification, so the stored row is updated
					// with that state rather than removed, and then the sync runs.
					item.setState(3);
					activity.notiItems.remove(item);
					activity.filterItems.remove(item);
					activity.adapter.notifyDataSetChanged(true);
					activity.updateFooter();
					try {
						new NotificationDao().modifyNotification(item
								.getModel());
					} catch (Exception e) {
					}
					ServerSyncManager.getInstance().sync();
				}
			}
		}
	}

	static void loadNextPage(NotificationListActivity activity) {
		// The load-more view is hidden when the adapter cannot advance or has no further page
		// after advancing.
		if (!activity.adapter.nextPage() || !activity.adapter.hasNextPage()) {
			activity.loadMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing the field lets the next refresh start a new task; the method always returns null.
	 */
	static LoadNotificationsTask clearLoadTask(
			NotificationListActivity activity) {
		activity.loadTask = null;
		return null;
	}

	/** 목록 로드 후 어댑터를 만들거나 갱신한다. */
	static void onNotificationsLoaded(NotificationListActivity activity) {
		// The first load creates the adapter over the same two list objects, so later list edits
		// are seen by the adapter; later loads only re-sort and redraw.
		if (activity.adapter == null) {
			activity.adapter = new NotificationListAdapter(activity,
					R.layout.notification_list_row, activity.notiItems,
					activity.filterItems, activity.clickListener);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.sortAndRefreshNotiListItems();
			activity.adapter.notifyDataSetChanged();
		}
		// Runs after the adapter exists because updateFooter may ask it for hasNextPage.
		activity.updateFooter();
	}

	/** 진행중인 작업이 없고 새로고침이 필요하면 새로고침한다. */
	static void refreshIfPending(NotificationListActivity activity) {
		// Reset before refreshing so a single deferred request produces one reload.
		if (activity.refreshPending && activity.pendingCount.get() == 0) {
			activity.refreshPending = false;
			activity.refreshNotificationList();
		}
	}

	static NotiActionTask clearPendingTask(
			NotificationListActivity activity) {
		activity.pendingTask = null;
		return null;
	}

	public static void invokeActivity(Activity activity) {
		Intent intent = new Intent(activity, NotificationListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		overridePendingTransition(R.anim.start_enter_to_left,
				R.anim.start_exit_horizontal);

		// Listens for two refresh actions; onDestroyAfterPermission unregisters the receiver.
		registerRefreshReceiver(true);

		setContentView(R.layout.notification_main);
		initTopMenu();
		this.listView = (ListView) findViewById(R.id.notification_list);
		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.notification_footer, null);
		// The footer is added before any adapter is set, and it starts hidden until updateFooter
		// decides.
		this.listView.addFooterView(this.footerView);
		this.loadMoreView = this.footerView
				.findViewById(R.id.ll_notification_load_more);
		this.allDeleteView = this.footerView
				.findViewById(R.id.ll_notification_all_delete);
		this.loadMoreView.setOnClickListener(this.clickListener);
		this.allDeleteView.setOnClickListener(this.clickListener);

		// Starts the first load; onNotificationsLoaded creates the adapter afterwards.
		refreshNotificationList();
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.end_enter_horizontal,
				R.anim.end_exit_to_right);
	}

	@Override
	protected void onDestroyAfterPermission() {
		super.onDestroyAfterPermission();

		// Marks every notification as read in the background when the screen is destroyed.
		markAllNotiAsRead();

		registerRefreshReceiver(false);
	}

	public void initTopMenu() {
		CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new FinishClickListener(this));
	}

	/**
	 * 푸터가 보여야하는지 결정한다.
	 * 동시에 [더보기], [전체삭제] 버튼이 보여야하는지도 결정한다.
	 */
	final void updateFooter() {

		// With no confirmed items, or a null first entry, the footer turns INVISIBLE, which keeps
		// its space, and both buttons become GONE. Otherwise delete-all shows, and load-more shows
		// only while the adapter reports another page.
		if (PhoneBookUtils.isEmptyList(this.filterItems)
				|| this.filterItems.get(0) == null) {
			this.footerView.setVisibility(View.INVISIBLE);
			this.loadMoreView.setVisibility(View.GONE);
			this.allDeleteView.setVisibility(View.GONE);
		} else {
			this.footerView.setVisibility(View.VISIBLE);
			if (this.adapter.hasNextPage())
				this.loadMoreView.setVisibility(View.VISIBLE);
			else
				this.loadMoreView.setVisibility(View.GONE);
			this.allDeleteView.setVisibility(View.VISIBLE);
		}
	}

	/** 알림 목록 refresh 작업을 요청한다. */
	public void refreshNotificationList() {
		// Busy work makes this a deferred request, which refreshIfPending carries out later.
		if (this.pendingCount.get() > 0) {
			this.refreshPending = true;
			return;
		}

		// A running load is told to restart, so overlapping requests collapse into one task.
		if (this.loadTask != null) {
			this.loadTask.setRestart();
		} else {
			this.loadTask = new LoadNotificationsTask(this);
			this.loadTask.execute();
		}
	}

	/** 선택된 알림 1개를 삭제한다 */
	private void dismissNotification(NotificationItem item, boolean isRemote) {
		// Same removal as onClickDelete. The push handler is called last, after the lists,
		// database, sync and footer are updated.
		item.setState(3);
		this.notiItems.remove(item);
		this.filterItems.remove(item);
		this.adapter.notifyDataSetChanged(true);
		try {
			NotificationDao noti = new NotificationDao();
			noti.modifyNotification(item.getModel());
		} catch (Exception e) {
		}
		ServerSyncManager.getInstance().sync();
		updateFooter();
		if (isRemote)
			NotificationPushHandler.getInstance().processCommonPush(this, item);
	}

	/** 프로필을 연다 */
	private void openProfileByNumber(String name, String number) {
		// The name is shortened to at most 16 bytes before it is used in the toast.
		if (!TextUtils.isEmpty(name))
			name = StringUtils.getEllipsizeStringByByte(name, 16);
		if (TextUtils2.isTrimEmpty(number)) {
			MessageToast.showToastMessage(this,
					getString(R.string.profile_no_have_profile, name),
					Toast.LENGTH_SHORT);
		} else {
			// Both numbers are compared without dashes, so a match with the device's own number
			// opens the user's own profile.
			final String deviceNumber = PhoneNumberHelper
					.getNormalNumberWithoutDash(TelephonyUtils
							.getDevicePhoneNumber());
			if (number.equals(deviceNumber)) {
				MyProfileDetailActivity.invokeActivity(this);
			} else {
				ContactData data = ContactCache.getInstance()
						.getContactByPhoneNumber(number);
				// A number that is not cached, or a cached contact with raw contact id 0, is
				// looked up by ContactLoadTask; otherwise the cached contact opens directly.
				if (data == null || data.getRawContactId() == 0)
					new ContactLoadTask(this, number).execute();
				else
					ProfileDetailActivity.invokeActivity(this, data);
			}
		}
	}

	/**
	 * 로컬 저장소에서의 메시지들을 읽은 것으로 표시하기 위해 백스레드로 작업을 수행한다.
	 */
	public void markAllNotiAsRead() {
		new MarkReadTask(this).execute();
	}

	private void registerRefreshReceiver(boolean isRegister) {
		if (isRegister) {
			IntentFilter filter = new IntentFilter(
					"com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
			filter.addAction("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
			refreshReceiver = new RefreshReceiver(this);
			BroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
					filter);
		} else {
			// The null check makes a second unregister call do nothing.
			if (refreshReceiver != null) {
				BroadcastManager.getInstance(this).unregisterReceiver(
						refreshReceiver);
				refreshReceiver = null;
			}
		}
	}

	private static String defaultText = "";
}
