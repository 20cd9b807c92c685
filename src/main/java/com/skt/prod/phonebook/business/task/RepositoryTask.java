/*
 * Shared reset steps for tasks that switch or reload the local contact repository.
 * processDoInBackground runs on the worker thread and wipes local state, with isChangedTphone and
 * the current account choosing which parts go. processPostExecute is static; ChangeRepositoryTask
 * calls it from onPostExecute. It restarts the matching sync, reloads call logs and, in finally,
 * carries out any pending auth reset and asks the main activity to dismiss its dialog.
 */
package com.skt.prod.phonebook.business.task;

import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.business.event.CleanContactManager;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.ImageFileHelper;

public abstract class RepositoryTask extends SafeAsyncTask<Void, Void, Void> {
	private static String emptyString = "";

	public final void processDoInBackground(boolean isChangedTphone) {
		boolean isCurrentTphone = TAccountHelper.isCurrentAccountTContact();
		if (isCurrentTphone) {
            try {
                AccountPreferences.getInstance().clearLastGetAllDataInfo();
				// isChangedTphone is forwarded to deleteAllMappingData; a failure here skips the
				// counter resets in this block but not the shared reset below.
				PhonebookDatabaseHelper.getInstance().deleteAllMappingData(true, isChangedTphone);
				CleanContactManager.setCount(0);
				CleanContactManager.setTime(0);
                HiddenMenuManager.setHiddenGetAllDataState(0);
            } catch (Exception e) {
            }
		} else {
			// Other accounts have all server and OEM sync stopped, then the server stop flag is
			// set back to false.
			ServerSyncManager2.getInstance().stopAllSync();
			OemSyncManager.getInstance().stopOemSync();
			ServerSyncManager2.getInstance().setStopServerSync(false);
            // Calendar events written earlier are removed only when calendar permission is
            // granted, but calendar writing is turned off either way.
            if(CalendarSettingManager.isCalendarWriteEnabled()) {
                if(PermissionUtils.isCalendarPermissionGranted()) {
                    ContactSyncManager.getInstance().syncDelete();
                }
                CalendarSettingManager.setCalendarWriteEnabled(false);
            }
		}
		AccountPreferences instance = AccountPreferences.getInstance();
		// Marks every get-all-data stage as not completed and restarts the last image profile id
		// at 0, for any account.
		instance.setGetAllDataCompleted(false);
		instance.setImageProfileGetAllDataCompleted(false);
		instance.setLastImageProfileId(0);
        instance.setGetAllNotificationDataCompleted(false);
        instance.setNeedToGetAllData(false);
		try {
			CachedContactDao.getInstance().deleteAllContacts();
		} catch (Exception e2) {
		}
		// Group tables are reset only when isChangedTphone is false; a failure is ignored.
		if (!isChangedTphone) {
			try {
				PhonebookDatabaseHelper.getInstance().resetGroupTables();
			} catch (Exception e22) {
			}
		}
		// The in-memory cache is cleared and reloaded from the reset database, then cached photos
		// are dropped.
		ContactCache.getInstance().clearCache();
		ContactCache.getInstance().reloadGroupList();
		ContactCache.getInstance().reloadContactList();
		PhotoLoader2.getInstance().clearAll();
		// Only isChangedTphone false with a T contact account reaches the folder wipe below.
		// Example: changed true with a T account returns after the optional OEM delete reset;
		// changed false with another account returns directly.
		if (isChangedTphone || !isCurrentTphone) {
			// Many deleted OEM contacts reset the local delete info and the OEM delete count; a
			// failing update still resets the count.
			if (isCurrentTphone && AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
				ContactsDao contactsDao = new ContactsDao();
				try {
					contactsDao.updateResetLocalDeleteInfo();
				} catch (Exception e222) {
				}
				AppLaunchStateManager.getInstance().resetOEMDelCount();
				return;
			}
			return;
		}
        // Deletes every file under the external root folder, recreates the system folders, then
        // resets OEM sync info and the delete count.
        ImageFileHelper.deleteAllFilesInDirectory(FolderPaths.EXTERNAL_ROOT_FOLDER_PATH);
		ImageFileHelper.createSystemFolderIfNotExist();
		OemSyncManager.getInstance().resetOemSyncInfo();
		AppLaunchStateManager.getInstance().resetOEMDelCount();
	}

	public static void processPostExecute(boolean isChangedTphone) {
		try {
			// true records 0 for the launched sync complete activity and starts both server sync
			// managers.
			if (isChangedTphone) {
				AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(0);
				ServerSyncManager2.getInstance().sync();
				ServerSyncManager.getInstance().sync();
			} else {
				// A T contact account requests a full OEM and server sync through a broadcast
				// instead of calling sync directly.
				if (TAccountHelper.isCurrentAccountTContact()) {
					AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(0);
					BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(new Intent("com.skt.prod.phonebook.RUN_OEM_SERVER_FULL_SYNC"));
				} else {
					ImageProfileCache.getInstance().clearCache();
					ServerSyncManager2.getInstance().sync();
					ServerSyncManager.getInstance().sync();
				}
			}
			// Call log cache is cleared and reloaded in every branch.
			CallLogManager.getInstance().clearCache();
			CallLogManager.getInstance().reLoadCallLogCacheList();
		} finally {
			// Runs even if a sync call throws: an auth reset flagged as pending by server sync is
			// done now with a fixed cause, then the dismiss broadcast goes out.
			if (AuthResetManager.getInstance().getResetAuthInfoPendingByServerSync()) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("reset_cause", "ChangeRepositoryActivity::ChangeRepositoryTask : getResetAuthInfoPendingByServerSync true");
				bundle2.putString("reset_cause_type", "05_DELAY_RESET_FOR_STOP_SYNC");
				AuthResetManager.getInstance().resetAuthInfo(bundle2, true);
			}
			BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(new Intent("com.skt.prod.phonebook.NEED_TO_DISMISS_MAIN_ACTIVITY_DIALOG"));
		}
	}
}
