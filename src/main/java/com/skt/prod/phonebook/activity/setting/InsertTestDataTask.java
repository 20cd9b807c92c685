/*
 * Background task that fills the notification table with 1000 dummy rows for testing. The flag
 * chooses one of two fixed row templates and id ranges. Those are the same ranges
 * DeleteTestDataTask removes. The progress dialog, refresh broadcast and toast work the same way
 * as in the delete task, and the toast text also depends on the flag.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

final class InsertTestDataTask
extends SafeAsyncTask<Void, Void, Void> {

	final DevSettingsActivity activity;
	/**
	 * This flag picks the template. true writes type 11 rows with ids in the 50000 range, and
	 * false writes type 4 rows with ids in the 10000 range.
	 */
	final boolean insertNotifications;


	InsertTestDataTask(DevSettingsActivity activity, boolean insertNotifications) {
		this.activity = activity;
		this.insertNotifications = insertNotifications;
	}


	@Override
	protected final Void doInBackground(Void... params) {
		return insertTestRows();
	}


	@Override
	protected final void onPostExecute(Void result) {
		activity.hideProgressDialog();

		Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);

		String msg = insertNotifications ? "1000개의 기록을 insert 하였습니다." : "1000개의 알림을 insert 하였습니다.";
		MessageToast.showToastMessage(activity, msg, Toast.LENGTH_LONG, true);
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	/**
	 * Dummy row를 입력한다. 
	 */
	private Void insertTestRows() {
		SQLiteDatabase db = null;

		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			// All 1000 inserts run inside one transaction, so they are committed together or not
			// at all.
			for (int i = 0; i < 1000; ++i)
			{
				ContentValues cv = new ContentValues();

				if (insertNotifications) {
					// For example, i = 0 gives "2014010100050000" and i = 999 gives
					// "2014010100050999".
					cv.put("noti_id", "20140101000" + (50000 + i));
					cv.put("co_profile_id", 1);
					cv.put("type", 11);
					cv.put("status", 0);
					cv.put("read", 1);
					cv.put("msg", "{\"RECEIVER_NAME\":\"Test data\",\"CONTACT_PHONE_NUMBER\":\"01011111111\",\"TOTAL_CNT\":1,\"SYSTEM_PROFILE_PHOTO_KEY\":\"1378362835161\",\"RECEIVER_MOBILE_PHONE_NUMBER\":\"821022222222\",\"CONTACT_NAME\":\"Test Data\",\"SYSTEM_PROFILE_ICON_TYPE\":0}");
					cv.put("reg_ymdt", "2014-01-01T11:11:55+0900");

				} else {
					// For example, i = 0 gives "2014010100010000" and i = 999 gives
					// "2014010100010999".
					cv.put("noti_id", "20140101000" + (10000 + i));
					cv.put("co_profile_id", 1);
					cv.put("type", 4);
					cv.put("status", 0);
					cv.put("read", 1);
					cv.put("msg", "{\"CO_ICON_TYPE\":0,\"SENDER\":\"Test data\",\"NAME\":\"Test data\",\"CO_PROFILE_ID\":1,\"CO_PHOTO_KEY\":\"0\",\"CO_USER_ID\":1,\"SENDER_MOBILE_PHONE_NUMBER\":\"821011111111\",\"PHONE_NUMBER\":\"01022222222\"}");
					cv.put("reg_ymdt", "2014-01-01T11:29:09+0900");
				}

				// SQLiteDatabase.insert reports failure by returning -1 instead of throwing. A
				// rejected row is therefore skipped without aborting the transaction.
				db.insert("notification", null /* notNullColumnHack */, cv);
			}

			// This is reached only if nothing threw. endTransaction in the finally block commits
			// when it was reached and rolls back when it was not.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// ignore
		} finally {
			if (null != db) {
				try {
					db.endTransaction();
				} catch (Exception e) { /* ignore */ }
			}
		}

		return null;
	}
}
