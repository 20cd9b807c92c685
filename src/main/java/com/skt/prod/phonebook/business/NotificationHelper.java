/*
 * Builds and posts the phonebook's status-bar notifications and updates the launcher badge count,
 * through one shared instance. refreshNotificationAlarm reads stored notification items, picks the
 * newest one that should alert, and hands it to showNotification. The permission, background-data
 * and restore-contacts notices each rate-limit themselves using counts and timestamps kept in
 * AccountPreferences. showNotification is the common builder: the notification ID picks the icons,
 * text and ongoing/auto-cancel behaviour, and the mode picks the lights, sound and vibration. It
 * may also briefly wake the screen through a wake lock that later calls reuse.
 */
package com.skt.prod.phonebook.business;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.main.NotificationReceiveActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class NotificationHelper
{
	/**
	 * Each ID is also the PendingIntent request code and the notify/cancel key, and the switches
	 * in showNotification and loadNotificationIcon dispatch on it, so a new ID needs a case in
	 * both.
	 */
	public static final int NOTIFICATION_ID = 0;
	public static final int SERVER_SYNC_NOTIFICATION_ID = 1;
	public static final int OEM_SYNC_NOTIFICATION_ID = 2;
	public static final int SERVER_SYNC_STATUS_ID = 3;
	public static final int SERVER_SYNC_STATUS_NOTIFICATION_ID = 4;
	
	public static final int PERMISSION_NOTIFICATION_ID = 10;
	public static final int RESTRICT_BACKGROUND_DATA_ID = 20;
	public static final int RESTORE_CONTACT_NOTIFICATION_ID = 30;
	
	/**
	 * showNotification maps these to defaults: NONE gives none, LIGHT gives lights, VIBRATE gives
	 * lights plus a vibration pattern, and SOUND gives lights, sound and the same pattern.
	 */
	public static final int NOTIFICATION_MODE_NONE = 0;
	public static final int NOTIFICATION_MODE_LIGHT = 1;
	public static final int NOTIFICATION_MODE_VIBRATE = 2;
	public static final int NOTIFICATION_MODE_SOUND = 3;
	
	private static String emptyText = "";
	/**
	 * Accent colour passed to setColor on the permission, background-data and restore notices.
	 */
	private static final int notificationColor = Color.rgb(255, 81, 0);
	
	private NotificationManager notificationManager = null;
	private Context context = null;
	private NotificationDao notificationDao = null;
	/**
	 * Created on the first screen wake and reused afterwards; showNotification's lock guards
	 * access to it.
	 */
	private PowerManager.WakeLock screenWakeLock = null;
	
	/**
	 * Package-private entry point so NotificationHelperHolder can reach the private constructor;
	 * the byte argument only tells the two signatures apart.
	 */
	NotificationHelper(byte unused)
	{
		this();
	}
	
	private NotificationHelper()
	{
		// Uses the application context so the long-lived instance holds no Activity.
		context = TpdApplication.getInstance().getApplicationContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationDao = new NotificationDao();
	}
		
	public static NotificationHelper getInstance()
	{
		return NotificationHelperHolder.instance;
	}
	
	public final int getNotificationCount()
	{
		// Stays 0 when the DAO throws, so callers treat a failed read as no notifications.
		int nCount = 0;
		
		try
		{
			nCount = notificationDao.countNotifications();
		}
		catch(Exception ignore)
		{}
		
		return nCount;
	}
	
	/**
	 * When bUseLastAuthCreateTimestamp is true, an item must also be registered after the stored
	 * auth-create time to alert.
	 */
	public final void refreshNotificationAlarm(final boolean bUseLastAuthCreateTimestamp)
	{
		final NotificationDao notificationDao = new NotificationDao();
		ArrayList<NotificationItem> notificationItems = null;
		
		try
		{
			notificationItems = notificationDao.getNotificationList();
		}
		catch(Exception e)
		{
		}
		
		// A null or empty list returns here, before the badge count is touched.
		if(PhoneBookUtils.isEmptyList(notificationItems))
		{
			return;
		}
		
		try
		{
			int nCount = getNotificationCount();
			
			// With a count of 0 nothing is posted, but the badge is still set to 0 below.
			if(nCount > 0)
			{
				NotificationItem latestNotificationItem = null;

				long nCreateAuthTimestamp = AccountPreferences.getInstance().getCreateAuthTimestamp();

				long nLastNotiLogId = AccountPreferences.getInstance().getLastNotificationNotiLogId();
				boolean bNoType = false;
				
				for(NotificationItem notificationItem : notificationItems)
				{
					// A non-numeric ID throws here, and the outer catch skips both the saved log
					// ID and the badge update.
					long notificationNotiId = Long.valueOf(notificationItem.getNotiId());
					
					// Only IDs above the running maximum pass. For stored max 5 and IDs 4, 7, 6,
					// 9, only 7 and 9 pass, so 9 becomes the new maximum and the candidate.
					if(notificationNotiId > nLastNotiLogId)
					{
						// The maximum moves forward even for the silent types below, so those
						// items are never reconsidered later.
						nLastNotiLogId = notificationNotiId;
						
						// these notification types never raise a status bar notification
						switch(notificationItem.getType())
						{
							case 1:
							case 5:
							case 6:
							case 7:
							case 9:
							case 10:
							case 11:
							case 12:
							{
								bNoType = true;
								break;
							}
							default:
							{
								bNoType = false;
								break;
							}
						}
						
						if(bNoType)
						{
							continue;
						}
						
						boolean bHasHigherAuthCreateTime = true;
						
						// The registration time is an ISO 8601 string. It is compared in epoch
						// milliseconds against the stored auth-create timestamp.
						if(bUseLastAuthCreateTimestamp)
						{
							Date authDate = DateUtils.getDateFromISO8601TimeStamp(notificationItem.getRegYmdt());
							long timeMillis = authDate.getTime();
							
							bHasHigherAuthCreateTime = (timeMillis > nCreateAuthTimestamp);
						}
						
						if(bHasHigherAuthCreateTime)
						{
							// Later qualifying items overwrite earlier ones, so the item kept is
							// the last one in list order that raised the maximum.
							latestNotificationItem = notificationItem;
						}
					}
				}
				
				// Saved before posting, so a failure further down still marks these items as seen.
				AccountPreferences.getInstance().setLastNotificationNotiLogId(nLastNotiLogId);
				
				if(latestNotificationItem != null)
				{
					CharSequence description = TpdApplication.getInstance().getResources().getString(R.string.recieve_notification);
					
					// Falls back to the generic "received" string if building the ellipsized title
					// throws.
					try
					{
						description = new com.skt.prod.phonebook.activity.notification.NotificationItem(latestNotificationItem).getEllipsizedTitle();
					}
					catch(Exception e)
					{}
					
					int nNotificationMode = NOTIFICATION_MODE_SOUND;
					
					// Any task state other than 2 downgrades the alert from sound to vibration.
					if(AppLaunchStateManager.getInstance().getCurrentTaskState() != 2)
					{
						nNotificationMode = NOTIFICATION_MODE_VIBRATE;
					}
					
					final Intent intent = new Intent(context, NotificationReceiveActivity.class);
					intent.putExtra("NOTI_OPEN", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
					// for this target, so only the newest extras are delivered.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					
					showNotification(NOTIFICATION_ID, description, nCount, pendingIntent, nNotificationMode);
				}
			}
			
			setAppIconBadgeCount(nCount);
		}
		catch(Exception ignore)
		{}
	}
		
	/**
	 * Resets both the counter and the timestamp, so the next notifyPermissionNotification call
	 * shows at once.
	 */
	public final void cancelPermissionNotification()
	{
		AccountPreferences.getInstance().setMandatoryPermissionNotifyCount(0);
		AccountPreferences.getInstance().setMandatoryPermissionNotifyTimeInMillis(0);
		
		clearNotification(PERMISSION_NOTIFICATION_ID);
	}
	
	public final void notifyPermissionNotification(final String type)
	{
		int mandatoryPermissionNotifyCount = AccountPreferences.getInstance().getMandatoryPermissionNotifyCount();
		long mandatoryPermissionNotifyTimeInMillis = AccountPreferences.getInstance().getMandatoryPermissionNotifyTimeInMillis();
		
		final long currentTimeinMillis = System.currentTimeMillis();
		
		boolean bShowNotification = false;
		// Both products fit in int (86,400,000 and 432,000,000 ms) before widening to long.
		final long oneDayTime = (1*24*60*60*1000);
		final long fiveDayTime = (5*24*60*60*1000);
		
		// After the first or second showing, another is allowed once a day has passed since the
		// last one.
		if((mandatoryPermissionNotifyCount > 0) && (mandatoryPermissionNotifyCount <= 2))
		{
			if((currentTimeinMillis - mandatoryPermissionNotifyTimeInMillis) >= oneDayTime)
			{
				bShowNotification = true;
			}
		}
		else
		{
			// A count of 0 (or below) always shows; from the third showing on, five days must
			// pass. Example: count 3 with the last showing 2 days ago shows nothing.
			if((mandatoryPermissionNotifyCount <= 2) || ((currentTimeinMillis - mandatoryPermissionNotifyTimeInMillis) >= fiveDayTime))
			{
				bShowNotification = true;
			}
		}
		
		if(bShowNotification)
		{
			// This resets the stored count to 0, but the increment below uses the local value read
			// earlier, so the count still advances (e.g. 2 becomes 3).
			cancelPermissionNotification();
			
			final Intent intent = new Intent(context, NotificationReceiveActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("isFromPermissionNoti", true);
			
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, PERMISSION_NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			final Bitmap iconBitmap = loadNotificationIcon(PERMISSION_NOTIFICATION_ID);
			
			final Notification notification = new NotificationCompat.Builder(context)
													.setLargeIcon(iconBitmap)
													.setSmallIcon(R.drawable.permission_notification_icon_small)
													.setColor(notificationColor)
													.setContentTitle(context.getString(R.string.permission_noti_title_text, type))
													.setContentText(context.getString(R.string.permission_noti_desc_text))
													.setAutoCancel(true)
													.setContentIntent(pendingIntent)
													.setDefaults(Notification.DEFAULT_LIGHTS)
													.build();
			notificationManager.notify(PERMISSION_NOTIFICATION_ID, notification);
			
			// Recorded only after posting, so skipped calls leave the count and time unchanged.
			AccountPreferences.getInstance().setMandatoryPermissionNotifyCount(mandatoryPermissionNotifyCount+1);
			AccountPreferences.getInstance().setMandatoryPermissionNotifyTimeInMillis(currentTimeinMillis);
		}
	}
	
	public final void cancelRestrictBackgroundDataNotification()
	{
		AccountPreferences.getInstance().setRestrictBackgroundDataNotifyCount(0);
		AccountPreferences.getInstance().setRestrictBackgroundDataNotifyTimeInMillis(0);
		
		clearNotification(RESTRICT_BACKGROUND_DATA_ID);
	}
	
	/**
	 * Uses the same schedule as the permission notice (immediately, then daily twice, then every
	 * five days), with its own stored count and time.
	 */
	public final void notifyRestrictBackgroundDataNotification()
	{
		int restrictBackgroundDataNotifyCount = AccountPreferences.getInstance().getRestrictBackgroundDataNotifyCount();
		long restrictBackgroundDataNotifyTimeInMillis = AccountPreferences.getInstance().getRestrictBackgroundDataNotifyTimeInMillis();
		
		final long currentTimeinMillis = System.currentTimeMillis();
		
		boolean bShowNotification = false;
		final long oneDayTime = (1*24*60*60*1000);
		final long fiveDayTime = (5*24*60*60*1000);
		
		if((restrictBackgroundDataNotifyCount > 0) && (restrictBackgroundDataNotifyCount <= 2))
		{
			if((currentTimeinMillis - restrictBackgroundDataNotifyTimeInMillis) >= oneDayTime)
			{
				bShowNotification = true;
			}
		}
		else
		{
			if((restrictBackgroundDataNotifyCount <= 2) || ((currentTimeinMillis - restrictBackgroundDataNotifyTimeInMillis) >= fiveDayTime))
			{
				bShowNotification = true;
			}
		}
		
		if(bShowNotification)
		{
			cancelRestrictBackgroundDataNotification();
			
			final Intent intent = new Intent(context, NotificationReceiveActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("isFromRestrictBackgroundDataNoti", true);
			
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, RESTRICT_BACKGROUND_DATA_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			final Bitmap iconBitmap = loadNotificationIcon(RESTRICT_BACKGROUND_DATA_ID);
			
			final Notification notification = new NotificationCompat.Builder(context)
													.setLargeIcon(iconBitmap)
													.setSmallIcon(R.drawable.permission_notification_icon_small)
													.setColor(notificationColor)
													.setContentTitle(context.getString(R.string.restrict_background_data_noti_title_text))
													.setContentText(context.getString(R.string.restrict_background_data_noti_desc_text))
													.setAutoCancel(true)
													.setContentIntent(pendingIntent)
													.setDefaults(Notification.DEFAULT_LIGHTS)
													.build();
			notificationManager.notify(RESTRICT_BACKGROUND_DATA_ID, notification);
			
			AccountPreferences.getInstance().setRestrictBackgroundDataNotifyCount(restrictBackgroundDataNotifyCount+1);
			AccountPreferences.getInstance().setRestrictBackgroundDataNotifyTimeInMillis(currentTimeinMillis);
		}
	}
	
	/**
	 * Zeroing the timestamp lets the next notifyRestoreContactsNotification show at once.
	 */
	public final void clearRestoreContactsNotification()
	{
		clearNotification(RESTORE_CONTACT_NOTIFICATION_ID);
		AccountPreferences.getInstance().setRestoreShowNotifyTimeInMillis(0);
	}
	
	public final void notifyRestoreContactsNotification()
	{
		long restoreShowNotifyTimeInMillis = AccountPreferences.getInstance().getRestoreShowNotifyTimeInMillis();
		
		final long currentTimeinMillis = System.currentTimeMillis();
		boolean bShowNotification = false;
		final long oneDayTime = (1*24*60*60*1000);
		
		// A stored time of 0 always passes, so the first call after a clear shows the notice.
		if( (currentTimeinMillis - restoreShowNotifyTimeInMillis) >= oneDayTime)
		{
			bShowNotification = true;
		}
		
		if(bShowNotification)
		{
			// Each showing also reports a sync exception carrying the contact total, the
			// OEM-deleted count and, when available, the account list.
			final RuntimeException error = new RuntimeException("ServerSyncFailException isTAccount : "+ TAccountHelper.isCurrentAccountTContact());
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("totalCount", String.valueOf(ContactCache.getInstance().getContactListSize()));
			params.put("removedCount", String.valueOf(AppLaunchStateManager.getInstance().getOEMDelCount()));
			
			final List<Account> accountList = TAccountHelper.getAccountList();
			if (accountList != null)
			{
				params.put("accountList", accountList.toString());
			}
			CaughtExceptionReporter.sendServerSyncException(error, params);
		
			clearNotification(RESTORE_CONTACT_NOTIFICATION_ID);
			
			final Intent intent = new Intent(context, NotificationReceiveActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, RESTORE_CONTACT_NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			final Bitmap iconBitmap = loadNotificationIcon(RESTORE_CONTACT_NOTIFICATION_ID);
			
			final Notification notification = new NotificationCompat.Builder(context)
													.setLargeIcon(iconBitmap)
													.setSmallIcon(R.drawable.permission_notification_icon_small)
													.setColor(notificationColor)
													.setContentTitle(context.getString(R.string.restore_contact_noti_title_text))
													.setContentText(context.getString(R.string.restore_contact_noti_desc_text))
													.setAutoCancel(true)
													.setContentIntent(pendingIntent)
													.setDefaults(Notification.DEFAULT_LIGHTS)
													.build();
			notificationManager.notify(RESTORE_CONTACT_NOTIFICATION_ID, notification);
			
			AccountPreferences.getInstance().setRestoreShowNotifyTimeInMillis(currentTimeinMillis);
		}
	}
	
	/**
	 * Posts plain text with no count, using nID as both request code and notification key; the ID
	 * decides the icon and behaviour in showNotification.
	 */
	public final void notifyNotification(int nID, String strText, int nNotificationMode)
	{
		final Intent intent = new Intent(context, NotificationReceiveActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("FROM_NOTIFICATION", true);
		
		final PendingIntent pendingIntent = PendingIntent.getActivity(context, nID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		showNotification(nID, strText, 0, pendingIntent, nNotificationMode);
	}
	
	public final void clearNotification(int nID)
	{
		try
		{
			notificationManager.cancel(nID);
		}
		catch (Exception e)
		{}
	}
	
	/**
	 * Synchronized so concurrent posts do not interleave clear/notify for one ID or race on
	 * creating the shared wake lock.
	 */
	private synchronized void showNotification(final int nID, final CharSequence strText, final int nCount, final PendingIntent pendingIntent, final int nNotificationMode)
	{
		// Cancels any existing notification with this ID first, so the new one is posted fresh
		// rather than updated in place.
		clearNotification(nID);
		final long currentTime = System.currentTimeMillis();
		
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		// some devices on API 14/15 get no large icon
		switch(DeviceInfo.SDK_VERSION)
		{
			// On these two API levels, the three listed device IDs skip the large icon; every
			// other device falls through to loading it.
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			{
				switch(DeviceInfo.getInstance().getDeviceID())
				{
					case 12291:
					case 12292:
					case 12293:
						break;
					default:
						try
						{
							// Icon loading failures are swallowed, and the notification is posted
							// without a large icon.
							builder.setLargeIcon(loadNotificationIcon(nID));
						}
						catch(Exception e)
						{
						}
						break;
				}
				break;
			}
			default:
			{
				try
				{
					builder.setLargeIcon(loadNotificationIcon(nID));
				}
				catch(Exception e)
				{
				}
				break;
			}
		}
		
		boolean bShouldWakeScreen = false;
		
		// IDs in the first group wake the screen and auto-cancel; the sync-status IDs do not wake
		// it. Unlisted IDs only wake the screen and get no small icon or text here.
		switch(nID)
		{
			case NOTIFICATION_ID:
			case SERVER_SYNC_NOTIFICATION_ID:
			case OEM_SYNC_NOTIFICATION_ID:
			case RESTRICT_BACKGROUND_DATA_ID:
			{
				bShouldWakeScreen = true;
				builder.setSmallIcon(R.drawable.notification_icon_small);
				builder.setTicker(strText);
				builder.setContentText(strText);
				builder.setAutoCancel(true);
				break;
			}
		
			case SERVER_SYNC_STATUS_NOTIFICATION_ID:
			{
				bShouldWakeScreen = false;
				builder.setSmallIcon(R.drawable.notification_icon_small);
				builder.setTicker(strText);
				builder.setContentText(strText);
				builder.setAutoCancel(true);
				break;
			}
		
			// Ongoing and not auto-cancelled, with fixed "processing" text; strText is ignored for
			// this ID.
			case SERVER_SYNC_STATUS_ID:
			{
				bShouldWakeScreen = false;
				
				builder.setSmallIcon(R.drawable.indicator_icon_sync);
				builder.setContentText(context.getString(R.string.processing_sync));
				builder.setAutoCancel(false);
				builder.setOngoing(true);
				break;
			}
		
			default:
			{
				bShouldWakeScreen = true;
				break;
			}
		}

		builder.setWhen(currentTime);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentIntent(pendingIntent);
		
		// The number badge is set only for positive counts, so notifyNotification's 0 adds none.
		if (nCount > 0)
		{
			builder.setNumber(nCount);
		}
		
		int nFlag = Notification.DEFAULT_LIGHTS;
		
		switch(nNotificationMode)
		{
			case NOTIFICATION_MODE_NONE:
			{
				nFlag = 0;
				break;
			}
			
			case NOTIFICATION_MODE_LIGHT:
			{
				break;
			}
			
			// No break, so SOUND falls through and also gets the vibration pattern below.
			case NOTIFICATION_MODE_SOUND:
			{
				nFlag |= Notification.DEFAULT_SOUND;
				
			}
			case NOTIFICATION_MODE_VIBRATE:
			{
				// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
				builder.setVibrate(new long[]{0, 100, 200, 300});
				break;
			}
			
			// Unknown modes post silently with no lights.
			default:
			{
				nFlag = 0;
				break;
			}
		}
		
		builder.setDefaults(nFlag);
		
		notificationManager.notify(nID, builder.build());
		
		// The screen is woken only if it is currently off.
		if (bShouldWakeScreen && !SystemServices.getInstance().getPowerManager().isScreenOn())
		{
			if (screenWakeLock == null)
			{
				screenWakeLock = SystemServices.getInstance().getPowerManager().newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SCREEN_ON_FOR_NOTIFICATION");
			}
			
			if (!screenWakeLock.isHeld())
			{
				// The timeout releases the lock after 500 ms; ON_AFTER_RELEASE keeps the screen on
				// a little longer after that.
				screenWakeLock.acquire(500);
			}
		}
	}
	
	/**
	 * Picks the large icon by notification ID, using the _c drawable from Lollipop on and the _w
	 * drawable before it. IDs not listed return null.
	 */
	private Bitmap loadNotificationIcon(final int nID)
	{
		Bitmap iconBitmap = null;
		
		switch(nID)
		{
			case NOTIFICATION_ID:
			case SERVER_SYNC_NOTIFICATION_ID:
			case OEM_SYNC_NOTIFICATION_ID:
			case SERVER_SYNC_STATUS_NOTIFICATION_ID:
			{
				if (DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP)
				{
					iconBitmap = DownQualityImages.decodeResource(context.getResources(), R.drawable.notification_icon_c);
				}
				else
				{
					iconBitmap =DownQualityImages.decodeResource(context.getResources(), R.drawable.notification_icon_w);
				}

				break;
			}
			case SERVER_SYNC_STATUS_ID:
			{
				if (DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP)
				{
					iconBitmap = DownQualityImages.decodeResource(context.getResources(), R.drawable.noti_icon_sync_c);
				}
				else
				{
					iconBitmap =DownQualityImages.decodeResource(context.getResources(), R.drawable.noti_icon_sync_w);
				}
				break;
			}
			case PERMISSION_NOTIFICATION_ID:
			case RESTRICT_BACKGROUND_DATA_ID:
			case RESTORE_CONTACT_NOTIFICATION_ID:
			{
				iconBitmap = DownQualityImages.decodeResource(context.getResources(), R.drawable.permission_notification_icon_big);
				break;
			}
		}
		
		return iconBitmap;
	}
	
	/**
	 * Sends a badge-count broadcast naming the app's launcher component; any failure, such as
	 * having no launch intent, is ignored.
	 */
	public final void setAppIconBadgeCount(int nCount)
	{
		try
		{
			// getLaunchIntentForPackage returns null when there is no launcher activity, and the
			// catch below absorbs the resulting exception.
			ComponentName sComponentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
			
			Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badgeIntent.putExtra("badge_count", nCount);
			badgeIntent.putExtra("badge_count_package_name", sComponentName.getPackageName());
			badgeIntent.putExtra("badge_count_class_name", sComponentName.getClassName());
			
			context.sendBroadcast(badgeIntent);
		}
		catch (Exception e)
		{}
	}
}
