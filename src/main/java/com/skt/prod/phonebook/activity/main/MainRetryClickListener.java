/*
 * Retry dialog handler: each click calls restoreOemContactsIfNeeded on the main activity,
 * whichever button index arrives.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class MainRetryClickListener implements  DialogInterface.OnClickListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainRetryClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restoreOemContactsIfNeeded();
	}
}
