/*
 * Static helpers that read and change state held by the "com.skt.prod.dialer" package through its
 * content providers: installed version, mode, HD voice and spam settings, call blocking,
 * subscriber reports and group call logs. The version code, mode and HD voice status are cached in
 * static fields that use −1 for "not read yet". Most queries are gated on version thresholds 130,
 * 140 or 200. Provider errors are caught and turned into sentinel return values or empty results
 * rather than exceptions, except in getBlockedNumbers().
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.provider.CallBlockContract;
import com.skt.prod.comm.lib.provider.GroupCallLogContract;
import com.skt.prod.comm.lib.provider.PhonebookSettingsContract;
import com.skt.prod.comm.lib.provider.SubscriberReportContract;
import com.skt.prod.comm.lib.provider.TphoneStateContract;
import com.skt.prod.comm.lib.database.model.GroupCallRoom;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.model.ReportHistoryModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TPhoneHelper {
	private static String logTag = "";
	
	/**
	 * Read once on first use; getTDialerVersionCode yields 0 when the package is missing, and that
	 * 0 stays cached until refreshAvailableTPhoneVer runs.
	 */
	private static int tPhoneVersionCode = -1;
	/**
	 * queryTPhoneMode returns −1 on a read error, which leaves this at the sentinel so the next
	 * getTPhoneMode retries.
	 */
	private static int tPhoneMode = -1;
	/**
	 * 1 means on, 0 off; a query failure stores −1, so the next isEnableHDVoice call queries
	 * again.
	 */
	private static int hdVoiceStatus = -1;

	public static boolean isAvailableTPhoneVer130() {
		if (tPhoneVersionCode == -1) {
			tPhoneVersionCode = getTDialerVersionCode(null);
		}
		return (tPhoneVersionCode >= 130);
	}

	public static boolean isAvailableTPhoneVer140() {
		if (tPhoneVersionCode == -1) {
			tPhoneVersionCode = getTDialerVersionCode(null);
		}
		return (tPhoneVersionCode >= 140);
	}
	
	public static boolean isAvailableTPhoneVer200() {
		if (tPhoneVersionCode == -1) {
			tPhoneVersionCode = getTDialerVersionCode(null);
		}
		return (tPhoneVersionCode >= 200);
	}
	
	public static void refreshAvailableTPhoneVer() {
		tPhoneVersionCode = getTDialerVersionCode(null);
	}

	public static boolean isTPhoneInstalled() {
		boolean isInstalled = false;
		try {
			PackageManager packageManager = TpdApplication.getInstance().getPackageManager();
			packageManager.getPackageInfo("com.skt.prod.dialer", 0);
			isInstalled = true;
		} catch (Exception e) {
		}
		return isInstalled;
	}
	
	/**
	 * A null context falls back to the application's PackageManager; any failure, including a
	 * missing package, returns 0.
	 */
	public static int getTDialerVersionCode(Context context) {
		try {
			PackageManager pm = null;
			if (context == null) {
				pm = TpdApplication.getInstance().getPackageManager();
			} else {
				pm = context.getPackageManager();
			}
			PackageInfo pInfo = pm.getPackageInfo("com.skt.prod.dialer",
					PackageManager.GET_ACTIVITIES);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		return 0;
	}

	// 통신사 타입 LTE 네트워크 & HD 보이스 설정을 통해 On/Off 설정을 확인한다.
	public static boolean isEnableHDVoice() {
		// LTE and version 130 are checked only when the status is unread; after the network
		// changes, refreshEnableHDVoice is needed to see it.
		if (hdVoiceStatus == -1) {
			if (TelephonyUtils.isCurrentNetworkTypeLTE()
					&& isAvailableTPhoneVer130()) {
				hdVoiceStatus = queryHdVoiceStatus();
			} else {
				hdVoiceStatus = 0;
			}
		}
		return (hdVoiceStatus == 1);
	}

	public static boolean refreshEnableHDVoice() {
		hdVoiceStatus = -1;
		return isEnableHDVoice();
	}

	private static int queryHdVoiceStatus() {
		Cursor cursor = null;
		try {
			// HD Voice 설정 정보 확인
			cursor = queryHdVoiceSettings();
			if (cursor == null) {
				Logger.v(logTag, "getHdVoiceStatus cursor is null");
			} else {
				// Scans for the first row with type 1; Boolean.valueOf makes only "true", in any
				// case, count as on. A null cursor or no type-1 row gives 0.
				if (cursor.moveToFirst()) {
					do {
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						String value = cursor.getString(cursor
								.getColumnIndex("value"));

						if (type == 1) {
							boolean hdVoiceStatus = Boolean.valueOf(value);
							if (hdVoiceStatus) {
								return 1;
							} else {
								return 0;
							}
						}
					} while (cursor.moveToNext());
				}
			}

			return 0;
		} catch (Exception e) {
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	// HD Voice on/off 설정 정적 데이터를 받아오는 함수
	private static Cursor queryHdVoiceSettings() {
		Cursor cursor = null;
		// Returns null below version 130 or when the query throws; queryHdVoiceStatus treats null
		// as off.
		if (isAvailableTPhoneVer130()) {
			try {
				cursor = TpdApplication.getInstance().getContentResolver()
						.query(PhonebookSettingsContract.CONTENT_URI, null,
								null, null, null);
			} catch (Exception e) {
			}
		}
		return cursor;
	}

	// HD Voice 끝

	public static Cursor getCallFilteringBlock() {
		Cursor cursor = null;
		// Returns null below version 130 or on failure; the caller owns the cursor and must close
		// it.
		if (isAvailableTPhoneVer130()) {
			try {
				cursor = TpdApplication.getInstance().getContentResolver()
						.query(CallBlockContract.CONTENT_URI, null, null, null,
								null);
			} catch (Exception e) {
			}
		}
		return cursor;
	}

	public static ReportHistoryModel getSubscribeReport(String phoneNumber) {
		Cursor cursor = null;
		try {
			// The number goes in as a selection argument with a null selection; only the first row
			// is read, and null means no row or a failure.
			String[] selectionArgs = { phoneNumber };
			cursor = TpdApplication
					.getInstance()
					.getContentResolver()
					.query(SubscriberReportContract.CONTENT_URI, null, null,
							selectionArgs, null);
			if (cursor != null && cursor.moveToNext()) {
				return ReportHistoryModel.fillFromCursor(cursor);
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return null;
	}

	public static HashMap<String, ReportHistoryModel> getSubscribeReportMap() {
		Cursor cursor = null;
		HashMap<String, ReportHistoryModel> subscribeReportMap = new HashMap<String, ReportHistoryModel>();
		try {
			cursor = TpdApplication.getInstance().getContentResolver()
					.query(SubscriberReportContract.CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ReportHistoryModel reportHistory = ReportHistoryModel.fillFromCursor(cursor);
					if (reportHistory != null && reportHistory.getPhoneNumber() != null) {
						// A later row with the same phone number replaces an earlier one; rows
						// without a number are skipped.
						subscribeReportMap.put(reportHistory.getPhoneNumber(), reportHistory);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return subscribeReportMap;
	}

	public static int getTPhoneMode() {
		if (tPhoneMode == -1) {
			tPhoneMode = queryTPhoneMode();
		}
		return tPhoneMode;
	}

	public static boolean isTPhoneMode() {
		return (TPhoneHelper.getTPhoneMode() == 0);
	}
	
	public static int refreshTPhoneMode() {
		int prevTPhoneMode = tPhoneMode;
		tPhoneMode = queryTPhoneMode();
		// Broadcasts only on a change; the first call after a read error, going from −1 to 0, also
		// fires.
		if (prevTPhoneMode != tPhoneMode) {
			BroadcastManager.getInstance(TpdApplication.getInstance()).sendBroadcast(new Intent("com.skt.prod.phonebook.TPHONE_MODE_CHANGED"));
		}
		return tPhoneMode;
	}

	private static int queryTPhoneMode() {
		// 0: TPhone mode
		// -1: Value reading error at database
		// -2: TPhone not installed
		// -3: TPhone version Too old

		if (!isTPhoneInstalled()) {
			return -2;
		}
		// The install check comes first: a missing package gives version 0, which would otherwise
		// be reported as −3 instead of −2.
		if (!isAvailableTPhoneVer140()) {
			return -3;
		}

		Cursor cursor = null;
		try {
			cursor = TpdApplication
					.getInstance()
					.getContentResolver()
					.query(TphoneStateContract.CONTENT_URI, null, null, null,
							null);
			if (cursor == null) {
				return -1;
			}
			// The first row's state column is returned as is; an empty cursor falls through to −1.
			if (cursor.moveToNext()) {
				int tphoneModeState = cursor.getInt(cursor
						.getColumnIndex("state"));
				return tphoneModeState;
			}
		} catch (Exception e) {
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return -1;
	}

	public static int isTPhoneSettingForSpamEnabled() {
		// 1: unknown
		// 2: TPhone not installed
		// 3: enabled in TPhone settings
		// 4: disabled in TPhone settings
		
		if (!isTPhoneInstalled()) {
			return 2;
		}
		
		int returnValue = 1;
		Cursor cursor = null;
		try {
			cursor = TpdApplication.getInstance().getContentResolver()
					.query(PhonebookSettingsContract.CONTENT_URI, null, null, null, null);
			
			if (cursor == null) {
				return returnValue;
			}
			
			while (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				// The first type-6 row decides enabled (3) or disabled (4); without such a row the
				// result stays 1.
				if (type == 6) {
					boolean isEnabledAtTPhone = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("value")));
					returnValue = (isEnabledAtTPhone ? 3 : 4);
					break;
				}
			}
		} catch (Exception e) {
			return 1;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return returnValue;
	}

	/**
	 * Inserts one row per number under column "value" and returns the provider's count; an empty
	 * list or a failure gives −2.
	 */
	public static int blockNumbers(List<String> numberList) {
		int modifiedCount = -2;
		if (PhoneBookUtils.isEmptyList(numberList)) {
			return modifiedCount;
		}
		ContentValues[] values = new ContentValues[numberList.size()];
		for (int i = 0; i < numberList.size(); i++) {
			ContentValues value = new ContentValues();
			value.put("value", numberList.get(i));
			values[i] = value;
		}
		try {
			modifiedCount = TpdApplication
					.getInstance()
					.getContentResolver()
					.bulkInsert(CallBlockContract.CONTENT_URI, values);
		} catch (Exception e) {
			modifiedCount = -2;
		}
		return modifiedCount;
	}
	
	public static int unblockNumbers(List<String> numberList) {
		int count = 0;
		if (PhoneBookUtils.isEmptyList(numberList)) {
			return -1;
		}
		// The whole list travels as a single selection argument, joined with ":". An empty list or
		// a failure returns −1.
		String concatenated = PhoneBookUtils.getConcatenatedString(
				numberList, ":");
		try {
			String[] selectionArgs = { concatenated };
			count = TpdApplication
					.getInstance()
					.getContentResolver()
					.delete(CallBlockContract.CONTENT_URI, null,
							selectionArgs);
		} catch (Exception e) {
			count = -1;
		}
		return count;
	}
	
	public static Map<String, Boolean> getBlockedNumbers(List<String> phoneNumberList) {
		Map<String, Boolean> blockStatusMap = new HashMap<String, Boolean>();
		if (PhoneBookUtils.isEmptyList(phoneNumberList)) {
			return blockStatusMap;
		}
		Cursor cursor = null;
		String concatenated = PhoneBookUtils.getConcatenatedString(phoneNumberList, ":");
		try {
			String[] selectionArgs = { concatenated };
			cursor = TpdApplication
					.getInstance()
					.getContentResolver()
					.query(CallBlockContract.CONTENT_URI, null, null, selectionArgs,
							null);
			int blockColumnIndex = cursor.getColumnIndex("block");
			int position = 0;
			// Rows are matched to input numbers by position, the nth row to the nth number, and
			// block == 1 means blocked. If the query throws, or a row has no matching number, the
			// map built so far is returned.
			while (cursor.moveToNext()) {
				int blocked = cursor.getInt(blockColumnIndex);
				blockStatusMap.put(phoneNumberList.get(position++), (blocked == 1));
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return blockStatusMap;
	}
	
	public static List<String> getBlockedNumbers() {
		List<String> blockedNumberList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// No catch here, so an exception from reading the cursor reaches the caller; the
			// cursor is still closed in finally.
			cursor = TPhoneHelper.getCallFilteringBlock();
			if (cursor == null) {
				return blockedNumberList;
			}
			int valueColumnIndex = cursor.getColumnIndex("value");
			while (cursor.moveToNext()) {
				String number = cursor.getString(valueColumnIndex);
				blockedNumberList.add(number);
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return blockedNumberList;
	}
	
	public static ArrayList<GroupCallRoom> getGroupCallList(String phoneNumber) {
		ArrayList<GroupCallRoom> groupCallList = new ArrayList<GroupCallRoom>();
		if (isAvailableTPhoneVer140() == false) {
			return groupCallList;
		}
		
		Cursor cursor = null;
		try {
			// An empty number sends no selection argument. Below version 140 the result is an
			// empty list without a query.
			String[] selectionArgs = (TextUtils2.isEmpty(phoneNumber) == false ? new String[] { phoneNumber } : null);
			cursor = TpdApplication
					.getInstance()
					.getContentResolver()
					.query(GroupCallLogContract.CONTENT_URI, null, null, selectionArgs,
							null);
			if (cursor == null) {
				return groupCallList;
			}
			while (cursor.moveToNext()) {
				GroupCallRoom room = new GroupCallRoom();
				room.fillFromCursor(cursor);
				groupCallList.add(room);
			}
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		return groupCallList;
	}
	
	public static boolean hasBlockedNumber(final List<String> numberList) {
		Map<String, Boolean> blockStatusMap = TPhoneHelper.getBlockedNumbers(numberList);
		if (blockStatusMap != null) {
			Iterator<String> iterator = numberList.iterator();
			while (iterator.hasNext()) {
				String number = iterator.next();
				// A number missing from the map counts as not blocked; the first blocked number
				// ends the scan with true.
				if (blockStatusMap.get(number) != null && blockStatusMap.get(number).booleanValue()) {
					return true;
				}
			}
		}
		return false;
	}
	
}
