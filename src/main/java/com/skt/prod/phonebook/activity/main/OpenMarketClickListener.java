/*
 * Dialog button handler that shows a hold-style progress dialog, opens the app market and then
 * finishes the main activity.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.event.AppVersion;

final class OpenMarketClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	OpenMarketClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// If opening the market throws, the progress dialog is hidden and the activity stays
			// open; finish runs only when the market call returns normally.
			activity.showProgressDialogDimHold(activity.getString(R.string.dialog_desc_working));
			// 마켓을 실행한다.
			AppVersion.openMaketApplication(activity);
			activity.finish();
		} catch (Exception e){
			activity.hideProgressDialog();
		}
	}
}
