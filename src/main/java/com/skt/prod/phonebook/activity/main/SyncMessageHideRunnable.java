/*
 * Runnable that hides the sync progress layout with a slide-up animation and, when a message was
 * given, shows it as a short toast.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;
import android.widget.Toast;

import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

final class SyncMessageHideRunnable implements Runnable {

	final MainActivity activity;
	final String message;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 * @param message
	 */
	SyncMessageHideRunnable(MainActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// With a null oemSyncLayout nothing happens, not even the toast.
		if (activity.oemSyncLayout != null){
			activity.oemSyncLayout.setVisibility(View.GONE);
			activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideUpAnimation());
			// An empty or whitespace-only message skips the toast.
			if (!TextUtils2.isTrimEmpty(message)){
				MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT, false);
			}
		}		
	}
}
