/*
 * Background task that removes the dummy notification rows written by InsertTestDataTask from the
 * notification table. onPreExecute shows the activity's progress dialog, and doInBackground
 * deletes both id ranges inside one transaction. onPostExecute then hides the dialog, broadcasts a
 * notification-list refresh and shows a toast.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

final class DeleteTestDataTask
extends SafeAsyncTask<Void, Void, Void> {

	final DevSettingsActivity activity;

	DeleteTestDataTask(DevSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return deleteTestRows();
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.hideProgressDialog();

		Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);

		MessageToast.showToastMessage(activity, "테스트 알림 과 기록을 삭제 하였습니다.", Toast.LENGTH_LONG, true);
	}

	@Override
	protected final void onPreExecute() {

		activity.showProgressDialog("", null);
	}

	private static Void deleteTestRows() {
		SQLiteDatabase db = null;

		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();

			// Each pass deletes one id from each range. For example, i = 0 targets
			// "2014010100010000" and "2014010100050000", and i = 999 targets the ids ending in
			// 10999 and 50999.
			for (int i = 0; i < 1000; ++i)
			{
				db.delete("notification", "noti_id = ? ", new String[] { "20140101000" + (10000 + i) });
				db.delete("notification", "noti_id = ? ", new String[] { "20140101000" + (50000 + i) });
			}

			// This is reached only if no delete threw. Exceptions are swallowed, so endTransaction
			// rolls everything back and the task still ends normally.
			db.setTransactionSuccessful();
		} catch (Exception e) {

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
