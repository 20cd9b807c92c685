/*
 * Second withdrawal dialog, opened from the first dialog's withdraw button. It keeps the same
 * cancelable type-100 layout and title, but has the reconfirm message and a second highlight
 * string. Its confirm button leads to PhonebookWithdrawFinalListener, and cancel has no listener.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;

final class PhonebookWithdrawReconfirmListener implements DialogInterface.OnClickListener {
	final PhonebookWithdrawClickListener dialogListener;
	
	PhonebookWithdrawReconfirmListener(PhonebookWithdrawClickListener a) {
		dialogListener = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// 계정 탈퇴 확인창.
		CommonDialogBuilder tDialog = new CommonDialogBuilder(dialogListener.activity);
		tDialog.setDialogType(100);
		tDialog.setCancelable(true);
		tDialog.setTitle(dialogListener.activity.getResources().getString(R.string.setting_phonebook_withdraw_dialog_title));
		tDialog.setMessage(dialogListener.activity.getString(R.string.account_popup_reconfirm_withdraw));
		tDialog.setTextHighLight(dialogListener.activity.getString(R.string.confirm_really2), "#000000");
		tDialog.setNegativeButton(dialogListener.activity.getString(R.string.cancel), null);
		tDialog.setPositiveButton(dialogListener.activity.getString(R.string.confirm), new PhonebookWithdrawFinalListener(PhonebookWithdrawReconfirmListener.this));
		tDialog.create().show();
	}
}
