package com.skt.prod.phonebook.push.gcm;

import com.skt.prod.phonebook.application.TpdApplication;

/**
 * GCM Manager Holder
 */
final class GCMManagerHolder {

	/**
	* GCMManager instance holder, created with the application context
	*/
	static final GCMManager instance = new GCMManager(TpdApplication.getInstance()
			.getApplicationContext());
}
