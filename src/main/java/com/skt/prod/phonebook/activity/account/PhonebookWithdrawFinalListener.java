/*
 * Last dialog step of the withdrawal chain, reached through the reconfirm listener; it reads the
 * current auth type and calls unlinkKakao or executeWithdrawTask on the activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

final class PhonebookWithdrawFinalListener implements DialogInterface.OnClickListener {
	final PhonebookWithdrawReconfirmListener dialogListener;
	
	PhonebookWithdrawFinalListener(PhonebookWithdrawReconfirmListener a) {
		dialogListener = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AuthType2 t = AccountPreferences.getInstance().getAuthType();
		// Kakao accounts are unlinked first; every other auth type withdraws at once.
		if (t == AuthType2.KAKAO) {
			// The activity is reached through two listener hops: the reconfirm listener, then the
			// first click listener.
			dialogListener.dialogListener.activity.unlinkKakao();
		} else {
			dialogListener.dialogListener.activity.executeWithdrawTask();
		}
	}
}
