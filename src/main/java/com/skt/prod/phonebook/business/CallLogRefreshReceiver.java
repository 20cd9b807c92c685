/*
 * Turns broadcasts into call-log cache work on its CallLogManager owner. A contacts refresh marks
 * the contacts as changed and rebroadcasts a call-log refresh. Phone-idle, time-change,
 * locale-change and dialer refresh intents each trigger a reload of the owner's cache, and a null
 * intent is ignored.
 */
package com.skt.prod.phonebook.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * <p><b>Description</b><br>
 * CallLog refresh를 수행하기 위한 Intent 처리용 BroadcastReceiver
 * </p>
 */
final class CallLogRefreshReceiver extends BroadcastReceiver {
	final CallLogManager owner;

	private CallLogRefreshReceiver(CallLogManager owner) {
		this.owner = owner;
	}

	CallLogRefreshReceiver(CallLogManager owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		final String action = intent.getAction();
		// The owner is flagged before REFRESH_CALL_LOG_LIST_DB is sent, so listeners that react to
		// the broadcast see the contacts change already recorded.
		if ("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(action)) {
			owner.setUpdateContactsList();
			intent = new Intent("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
			BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
			
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			String state = (String) intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				// 통화 종료 후 통화이력 캐시를 지연 리로드한다.
				owner.reLoadCallLogCacheListWithDelay();
			}
		} else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
			// Only a switch between 12-hour and 24-hour display causes a reload.
			// owner.is24HourFormat is compared and updated first, so other time changes leave the
			// cache as it is.
			boolean is24HourFormat = DateFormat.is24HourFormat(owner.mContext);
			if (is24HourFormat != owner.is24HourFormat) {
				owner.is24HourFormat = is24HourFormat;
				
				// 시간 표기 형식이 바뀌면 캐시를 모두 다시 로드한다.
				owner.reLoadCallLogCacheList();         				
			}
		} else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			// 언어셋 변경시 리로드
			owner.reLoadCallLogCacheList();
		} else if (action.equals("com.skt.prod.dialer.TDAILER_DATA_REFRESH")) {
			String refreshType = intent.getStringExtra("refresh_type");
			// Any other refresh_type value, or a missing extra, is ignored.
			if ("call_log".equals(refreshType)) {
				owner.reLoadCallLogCacheListAndBizInfo();
			}
		}
	}
}
