package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

final class PhonebookWithdrawFinalListener implements DialogInterface.OnClickListener {
	/**
	 * Reaches the activity through the chain of the two dialog listeners.
	 */
	final PhonebookWithdrawReconfirmListener dialogListener;
	
	PhonebookWithdrawFinalListener(PhonebookWithdrawReconfirmListener a) {
		dialogListener = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AuthType2 t = AccountPreferences.getInstance().getAuthType();
		// Kakao accounts use withdrawKakao; every other auth type goes through withdraw.
		if (t == AuthType2.KAKAO) {
			PhonebookWithdrawActivity.withdrawKakao(dialogListener.dialogListener.activity);
		} else {
			PhonebookWithdrawActivity.withdraw(dialogListener.dialogListener.activity);
		}
	}
}
