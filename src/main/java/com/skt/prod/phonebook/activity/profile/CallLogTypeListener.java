package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.calllog.CallLogType;

/**
 * 통화이력 표시 타입의 변경을 통지하기 위한 리스너.
 * 
 */
public interface CallLogTypeListener {

	/**
	 * Called after the type dialog is dismissed; for REJECT, only when T phone was not launched.
	 */
	public void onCallLogTypeChanged(CallLogType type);
}
