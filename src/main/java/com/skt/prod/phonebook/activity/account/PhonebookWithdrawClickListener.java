/*
 * First step of a three-dialog withdrawal chain. Unless SyncStateHelper reports a running sync, it
 * shows a cancelable type-100 confirmation with highlighted text. Its withdraw button opens the
 * reconfirm dialog through PhonebookWithdrawReconfirmListener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class PhonebookWithdrawClickListener extends SingleClickListener {
	final PhonebookWithdrawActivity activity;
	
	PhonebookWithdrawClickListener(PhonebookWithdrawActivity a) {
		activity = a;
	}

	@Override
	public void onSingleClick(View v) {
		// 싱크 동작 중일 때는 경고 메시지를 보여준다.
        if (!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)) {
	    	// 계정 탈퇴 확인창.
			CommonDialogBuilder tDialog = new CommonDialogBuilder(activity);
			tDialog.setDialogType(100);
			tDialog.setCancelable(true);
			tDialog.setTitle(activity.getResources().getString(R.string.setting_phonebook_withdraw_dialog_title));
			tDialog.setMessage(activity.getString(R.string.account_popup_confirm_withdraw));
			tDialog.setTextHighLight(activity.getString(R.string.confirm_really1), "#000000");
			tDialog.setNegativeButton(activity.getString(R.string.cancel), null);
			// The reconfirm listener keeps this instance and reaches the activity through its
			// field.
			tDialog.setPositiveButton(activity.getString(R.string.account_withdraw), new PhonebookWithdrawReconfirmListener(PhonebookWithdrawClickListener.this));
			tDialog.create().show();
        }
	}
}
