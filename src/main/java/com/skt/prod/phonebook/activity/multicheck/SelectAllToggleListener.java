/*
 * Flips the activity's deleteAllCallLogs flag on each click and mirrors it in checkView's selected
 * state. DeleteCallLogTask reads the flag to widen deletion to every shown log whose number is
 * checked.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class SelectAllToggleListener implements View.OnClickListener {
	final CallLogDeleteActivity activity;
	final View checkView;
	
	SelectAllToggleListener(CallLogDeleteActivity activity, View checkView) {
		this.activity = activity;
		this.checkView = checkView;
	}

	public final void onClick(View view) {
		activity.deleteAllCallLogs = !activity.deleteAllCallLogs;
		
		if (activity.deleteAllCallLogs) {
			checkView.setSelected(true);
		} else {
			checkView.setSelected(false);
			
			// 삼성 갤럭시 에이스에서는 셀렉터 효과를 강제로 실행함.
			if (DeviceInfo.getInstance().isSamsungGalaxyAce()) {
				PhoneBookUtils.performClickSelectorEffect(checkView);
			}
		}
	}
}
