/*
 * Runnable that sets the bottom notice text to GONE, which also frees its layout space; any
 * exception from that call is swallowed.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class HideViewRunnable2 implements Runnable {
	final CallLogDeleteActivity activity;
	
	HideViewRunnable2(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			activity.bottomNoticeText.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
}
