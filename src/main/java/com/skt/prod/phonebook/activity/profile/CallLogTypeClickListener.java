package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 
 * {@link ProfileDetailBaseActivity} 에서 {@link CallLogTypeListener} 에 통지하는 리스너.
 * 
 */
final class CallLogTypeClickListener implements OnDialogListItemClickListener {
	final ProfileDetailBaseActivity activity;
	// CallLogTypeChanged 리스너.
	final CallLogTypeListener listener;

	CallLogTypeClickListener(ProfileDetailBaseActivity activity, CallLogTypeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The dialog is always dismissed first. With a null listener, that dismissal is the only
	 * effect.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int categoryId, int itemId) {
		PhoneBookUtils.dismissDialog(dialog);
		if (listener != null) {
			// 클릭된 아이템의 통화이력 표시 타입.
			CallLogType type = CallLogType.getCallLogType(itemId);
			// REJECT is reported only when invokeTPhoneIfNotTPhoneMode returns false. When it
			// launches T phone instead, the listener is never told.
			if (
					// 거부한 전화 표시 타입이면
					(type == CallLogType.REJECT)
					// T전화 모드가 아니어서 T전화를 호출한 경우
					&& GroupCallLauncher.invokeTPhoneIfNotTPhoneMode(activity)) {
				// 통지하지 않음.
				return;
			}
			// 통화이력 표시 타입과 함께 CallLogTypeListener 에 통지.
			listener.onCallLogTypeChanged(type);
		}
	}
}
