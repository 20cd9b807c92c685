/*
 * Runs the one-time data migration after an app update. checkUpdateMigration starts a
 * MigrationTask, which calls the step methods here in order and reports progress through the
 * shared listener. While the migrationRunning flag is set, no second task starts, and the task
 * clears the flag when it ends. When a step method ends, it reports 100 + index*100 out of
 * max*100, marking step index as complete. A false result stops the task, though several steps
 * discard errors and always return true.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;

public final class DataMigrationManager {
	/**
	 * Set by checkUpdateMigration and reset in MigrationTask.onPostExecute; while it is true, no
	 * new migration starts and isNeedMigration returns false.
	 */
	boolean migrationRunning = false;
	/**
	 * Gets the start, progress and end callbacks. MigrationTask and the progress listeners read it
	 * directly and skip reporting when it is null.
	 */
	MigrationListener listener = null;
	private static String emptyText = "";

	DataMigrationManager(byte unused) {
		this();
	}

	/**
	 * Makes the same test as checkUpdateMigration without starting anything.
	 */
	public final boolean isNeedMigration() {
		return !this.migrationRunning && AppVersion.isApplicationUpdated();
	}

	public final void checkUpdateMigration(Activity activity) {
		// The flag is set before execute, so a second call made before the task ends returns
		// without starting another task.
		if (!this.migrationRunning && AppVersion.isApplicationUpdated()) {
			this.migrationRunning = true;

			new MigrationTask(this).execute();
		}
	}

	public final void setListener(MigrationListener listener) {
		// A null argument is ignored, so this method cannot clear a listener that is already set.
		if (listener != null) {
			this.listener = listener;
		}
	}

	private DataMigrationManager() {
	}

	public static DataMigrationManager getInstance() {
		return ServiceHolder.instance;
	}

	/**
	 * Clears the profile address migration flag and sends an accounts stat log. It then stores the
	 * id of the last notification in the list as the last notification log id. Any failure there,
	 * including an id that Long.valueOf cannot parse, is discarded, so this step always returns
	 * true.
	 */
	final boolean migrateNotificationLogs(int index, int max) {
		AccountPreferences.getInstance().setProfileAddressMigrationDone(false);
		StatManager.getInstance().sendAddInfo_AccountsLog();

		try {
			NotificationDao notiDao = new NotificationDao();
			ArrayList<NotificationItem> notiList = notiDao.getNotificationList();
			if (notiList != null && notiList.size() > 0) {
				NotificationItem notiItem = notiList.get(notiList.size() - 1);
				long lastNotiLogId = Long.valueOf(notiItem.getNotiId()).longValue();
				AccountPreferences.getInstance().setLastNotificationNotiLogId(lastNotiLogId);
			}
		} catch (Exception e) {
			;
		}
		if (this.listener != null) {
			this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
		}
		return true;
	}

	/**
	 * Passes when no login id is stored. Otherwise it syncs the id: result code 11009 marks the
	 * login id invalid but still passes, and any other code passes only if it is 0. An exception
	 * from sync is not caught, so it leaves the method after progress is reported.
	 */
	final boolean syncLoginAccount(int index, int max) {
		boolean done = true;
		try {
			if (!TextUtils2.isTrimEmpty(AccountPreferences.getInstance().getLoginId())) {
				LoginIdCheckCallback syncCallback = new LoginIdCheckCallback(this);
				ApiResponse response = syncCallback.sync();
				if (response.mResultCode == 11009) {
					AccountPreferences.getInstance().setLoginIdInvalid(true);
				} else {
					done = response.mResultCode == 0;
				}
			}
		} finally {
			if (this.listener != null) {
				this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
			}
		}

		return done;
	}

	/**
	 * Removes four preference keys. There is no catch here, so an exception propagates after
	 * progress is reported; otherwise the step returns true.
	 */
	final boolean removeIncompleteLifeKeys(int index, int max) {
		try {
			AccountPreferences.getInstance().removeImmediately("PREFERENCE_KEY_INCOMPLETE_LIFE_PROMOTION_ENDED");
			AccountPreferences.getInstance().removeImmediately("PREFERENCE_KEY_INCOMPLETE_LIFE_ICON");
			AccountPreferences.getInstance().removeImmediately("PREFERENCE_KEY_INCOMPLETE_LIFE_TUTORIAL_COMPLETED");
			AccountPreferences.getInstance().removeImmediately("PREFERENCE_KEY_INCOMPLETE_LIFE_TUTORIAL_COMPLETED_TIME");
		} finally {
			if (this.listener != null) {
				this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
			}
		}

		return true;
	}

	/**
	 * Deletes the phone_info table and removes three preference keys. It clears the OEM account
	 * check when that check is set but the stored account name or type is blank, then runs
	 * CalendarEventSync.migrateUnder180. Any exception makes the step return false.
	 */
	final boolean cleanupLegacyData(int index, int max) {
		boolean done = true;
		try {
			PhonebookDatabaseHelper.getInstance().deleteTable("phone_info");
			AccountPreferences.getInstance().removeImmediately("email_login_promotion_popup_last_time");
			AccountPreferences.getInstance().removeImmediately("my_profile_visited");
			AccountPreferences.getInstance().removeImmediately("initialized_event_calendar");
			if (AccountPreferences.getInstance().getOemAccountChecked()
					&& (TextUtils2.isTrimEmpty(AccountPreferences.getInstance().getOemAccountName()) || TextUtils2.isTrimEmpty(AccountPreferences.getInstance().getOemAccountType()))) {
				AccountPreferences.getInstance().clearOemAccountChecked();
			}

			CalendarEventSync.migrateUnder180();
		} catch (Exception e) {
			done = false;
		} finally {
			if (this.listener != null) {
				this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
			}
		}

		return done;
	}

	/**
	 * In one transaction, empties aggregation_fail_log and sets photo_sync to 6 on contacts_data
	 * rows whose mime_type is 4 and photo_sync is 0. The transaction is marked successful only
	 * when both statements finish; an exception makes the step return false.
	 */
	final boolean resetPhotoSyncFlags(int index, int max) {
		boolean done = true;
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			db.delete("aggregation_fail_log", null, null);

			ContentValues values = new ContentValues();
			values.put("photo_sync", Integer.valueOf(6));
			db.update("contacts_data",
					values,
						"mime_type = ? AND "
						+ "photo_sync = ? ",
					new String[]{
							String.valueOf(4),
							String.valueOf(0)
					});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			done = false;
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
			// Starts the clean-contacts load whether or not the update succeeded, after the
			// transaction has ended.
			CleanContactsManager.getInstance().startCleanContactsLoadTask(true);
			if (this.listener != null) {
				this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
			}
		}

		return done;
	}

	/**
	 * As a sync adapter, inserts a settings row that makes the account's ungrouped contacts
	 * visible, then marks the groups of that account visible. Every error, Throwable included, is
	 * discarded, so the step always returns true.
	 */
	final boolean createTContactsAccount(int index, int max) {
		try {
			ContentValues values = new ContentValues();
			values.put("account_name", "TContacts");
			values.put("account_type", "com.skt.prod");
			values.put("ungrouped_visible", Integer.valueOf(1));

			Context context = TpdApplication.getInstance().getApplicationContext();
			context.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI.buildUpon()
					.appendQueryParameter("caller_is_syncadapter", "true").build(), values);

			Uri groupUri = ContactsContract.Groups.CONTENT_URI.buildUpon()
					.appendQueryParameter("account_name", "TContacts")
					.appendQueryParameter("account_type", "com.skt.prod")
					.build();
			ContentValues groupValues = new ContentValues();
			groupValues.put("group_visible", Integer.valueOf(1));

			TpdApplication.getInstance().getApplicationContext().getContentResolver().update(groupUri, groupValues, null, null);
		} catch (Exception err) {
			;
		} catch (Throwable err) {
			;
		} finally {
			if (this.listener != null) {
				this.listener.onApplicationUpdateProgress(100 + index * 100, max * 100);
			}
		}

		return true;
	}
}
