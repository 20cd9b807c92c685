/*
 * Stores, per phone number, the time a profile connection request was saved, in the shared
 * phonebook database. The put method records the current time for a number, and the check method
 * reads that time back against a one-day window. The week-based methods list or delete rows older
 * than seven days. Database errors are swallowed by every method except put, so callers get false
 * or an empty list instead of an exception.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.RecentPhoneColumns;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

/**
 * 프로파일 연결가입 요청 임시저장소.
 */
public final class ProfileConnectionPendingRequests {
	private static String placeholder = "";
	

	// 요청 시각이 기록되어 있고, 하루 기준으로 isValidTimeDiffFromNow가 false이면 true를 반환함.
	public static boolean isAlreadyRequestedButTimeElapsedLittle(String phoneNumber) {
		boolean ret = false;
		Cursor cursor = null;

		if (!TextUtils2.isTrimEmpty(phoneNumber)) {
			try {
				cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("profile_connection_pending_request",
						new String[] { "create_ts" }, "phone_number = ?",
						new String[] { phoneNumber }, null, null, null);

				if (cursor != null && cursor.getCount() != 0) {
					// If several rows match the number, only the last row in cursor order is
					// checked.
					if (cursor.moveToLast()) {
						long create_ts = cursor.getLong(cursor.getColumnIndex("create_ts"));
						// A zero or negative timestamp counts as no usable request, so the result
						// stays false.
						if (create_ts <= 0) {
							ret = false; // 지역변수 초기화로 할 일 없으나 반복하기 편하게
						} else {
							// 유효하지 않을 때 true로 리턴(ret를 바꿈).
							if (PhoneBookUtils.isValidTimeDiffFromNow(create_ts, DateUtils.DAY_IN_MILLIS) == false) {
								ret = true;
							}
						}
					} else {
						ret = false;
					}
				}
			} catch (Exception e) {
			} finally {
				// Any exception in the query leaves ret false, and the cursor is still closed
				// here.
				PhonebookDatabaseHelper.closeCursor(cursor);
			}
		}
		return ret;
	}

	public static void putProfileConnectionPendingRequest(String phoneNumber) {
		try {
			ContentValues values = new ContentValues();
			// 요청 시점을 기록.
			values.put("phone_number", phoneNumber);
			// The time is stored as a decimal string of epoch milliseconds.
			values.put("create_ts", Long.toString(System.currentTimeMillis()));
			// With replace, a row that conflicts on a unique constraint is overwritten instead of
			// making the insert fail.
			PhonebookDatabaseHelper.getInstance().getDatabase(true)
					.replace("profile_connection_pending_request", null, values);
		} catch (Exception e) {
			// This rethrows, so callers of put must handle database failures themselves.
			throw e;
		}
	}
	public static void removeProfileConnectionPendingRequest(String phoneNumber) {
		try {
			PhonebookDatabaseHelper.getInstance().getDatabase(true).delete("profile_connection_pending_request",
					"phone_number = ? ", new String[]{phoneNumber});
		} catch (Exception e) {
		}
	}
	public static void removeProfileConnectionPendingRequestPastWeek() {
		// For example, a now of 1,000,000,000 ms minus 604,800,000 gives a cutoff of 395,200,000,
		// and earlier rows are deleted.
		long createTimeCutLine = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
		try {
			PhonebookDatabaseHelper.getInstance().getDatabase(true).delete("profile_connection_pending_request", "create_ts < ?", new String[]{Long.toString(createTimeCutLine)});
		} catch (Exception e) {

		}

	}
    public static ArrayList<String> getProfileConnectionPendingRequestPastWeek() {
		ArrayList<String> ret= null;
		long createTimeCutLine = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
		// The cutoff is concatenated into the clause because queryPhoneNumbers takes no selection
		// arguments.
		ret = queryPhoneNumbers("create_ts < " + createTimeCutLine);

		return  ret;
    }

	/**
	 * 
	 * @param selectionClause
	 *            where절
	 * @return 전화번호 arraylist
	 */
	private static ArrayList<String> queryPhoneNumbers(String selectionClause) {
		Cursor cursor = null;
		ArrayList<String> numberList = new ArrayList<String>();

		try {
			cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("profile_connection_pending_request",
					RecentPhoneColumns.COLUMNS, selectionClause, null, null, null, null);

			if (cursor != null) {
				// This lookup only resolves if RecentPhoneColumns.COLUMNS includes phone_number.
				int columnIndex = cursor.getColumnIndex("phone_number");

				while (cursor.moveToNext()) {
					numberList.add(cursor.getString(columnIndex));
				}
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}

		// The list is returned even after a failed query, so it is never null and may be empty.
		return numberList;
	}
}
