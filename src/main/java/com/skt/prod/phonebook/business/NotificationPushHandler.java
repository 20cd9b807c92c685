/*
 * Singleton that queues incoming notification items and carries out push commands sent as JSON in
 * their messages. addNotiAction stores each item in a static map keyed by notification id and adds
 * the id to a static blocking queue. The PushQueueWorker thread started in the constructor takes
 * each id, passes hidden pushes to processHiddenPush and removes the map entry. processCommonPush
 * is called directly with an activity to open a URL or one of the app's screens, and clearCache
 * empties both collections.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.activity.account.VersionActivity;
import com.skt.prod.phonebook.activity.arrange.ArrangeMainActivity;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.group.GroupEditActivity;
import com.skt.prod.phonebook.activity.notification.NotificationItem;
import com.skt.prod.phonebook.activity.profile.MyProfileDetailActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.event.AppVersion;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class NotificationPushHandler implements CacheClearable {
	private static String TAG = "";
	private Context appContext = null;
	/**
	 * Shared with PushQueueWorker, which removes each entry once it is handled; while an id is
	 * present, the same id is not queued again.
	 */
	static final HashMap<Long, NotificationItem> notificationMap = new HashMap<>();
	/**
	 * A blocking queue lets the worker wait in take() until an id arrives.
	 */
	static final LinkedBlockingQueue<Long> notificationQueue = new LinkedBlockingQueue<>();

	public static NotificationPushHandler getInstance() {
		return NotificationPushHandlerHolder.instance;
	}

	private PushQueueWorker worker;

	NotificationPushHandler(byte unused) {
		this();
	}

	private NotificationPushHandler() {
		this.appContext = TpdApplication.getInstance().getApplicationContext();
		// Starting the worker here means it waits for ids as soon as getInstance first runs.
		this.worker = new PushQueueWorker(this, (byte) 0);
		this.worker.setPriority(Thread.NORM_PRIORITY);
		this.worker.start();
	}

	public void addNotiAction(NotificationItem noti) {
		Long notiid = Long.valueOf(noti.getModel().getNotiId());

		// Duplicates are dropped while the earlier item is pending: adding id 7 twice before the
		// worker takes it queues 7 once.
		if (!notificationMap.containsKey(notiid)) {
			notificationMap.put(notiid, noti);
			notificationQueue.add(notiid);
		}
	}

	/**
	 * For NOTICE_TYPE 3 or 4 whose DEVICE_ID equals this device's stored id, sets the item's state
	 * to 3 and confirms it in the database; other notice types, other ids and JSON errors leave
	 * the item unchanged.
	 */
	public void processHiddenPush(NotificationItem noti) {
		// type 9 : hidden push
		if (noti.getType() == 9) {
			try {
				JSONObject object = new JSONObject(noti.getModel().getMsg());
				int noticeType = object.getInt("NOTICE_TYPE");
				switch (noticeType) {
					case 3:
					case 4:
						long ownID = object.getLong("DEVICE_ID");

						if (AccountPreferences.getInstance().getDeviceId() == ownID) {
							noti.setState(3);
							PhonebookBusiness.getInstance().confirmNotificationsToDatabase(noti.getModel());
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				// json parse exception. ignore it.
			}
		}
	}

	public void processCommonPush(Activity rootActivity, NotificationItem noti) {
		// type 8 : common push
		if (noti.getType() == 8) {
			try {
				JSONObject object = new JSONObject(noti.getModel().getMsg());
				int noticeType = object.getInt("NOTICE_TYPE");
				switch (noticeType) {
					case 2:
						String url = object.getString("URL");
						// A URL with a scheme gets the scheme text lowercased, so "HTTP" becomes
						// "http"; a URL without "://" gets an http prefix.
						int delimiterIndex = url.indexOf("://");
						String openUrl;
						if (delimiterIndex != -1) {
							String scheme = url.substring(0, delimiterIndex);
							openUrl = url.replace(scheme, scheme.toLowerCase(Locale.getDefault()));
						} else {
							openUrl = "http" + "://" + url;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
						// NEW_TASK is needed because the activity is started from the application
						// context rather than an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.appContext.startActivity(intent);
						break;
					case 1:
						// Scene values 1 to 6 each open a screen; any other value does nothing.
						// For 1, the login screen opens only when no login id is stored, otherwise
						// a toast is shown.
						int sceneType = object.getInt("SCENE_TYPE");
						switch (sceneType) {
							case 3:
								GroupEditActivity.invokeActivity(rootActivity);
								break;
							case 2:
								ArrangeMainActivity.invokeActivity(rootActivity);
								break;
							case 5:
								MyProfileDetailActivity.invokeActivity(rootActivity);
								break;
							case 1:
								if (TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId())) {
									LoginOrCreateNamedActivity.invokeActivity(rootActivity);
								} else {
									MessageToast.showToastMessage(rootActivity, R.string.profile_already_login, Toast.LENGTH_LONG);
								}
								break;
							case 6:
								AppVersion.openMaketApplication(rootActivity);
								break;
							case 4:
								VersionActivity.invokeActivity(rootActivity);
								break;
						}
						break;
				}
			} catch (Exception e) {
				// json parse exception. ignore it.
			}
		}
	}

	@Override
	public void clearCache() {
		notificationMap.clear();
		notificationQueue.clear();
	}
}
