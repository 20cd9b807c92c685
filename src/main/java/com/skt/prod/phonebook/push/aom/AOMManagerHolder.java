package com.skt.prod.phonebook.push.aom;

import com.skt.prod.phonebook.application.TpdApplication;

/**
 * AOM Manager Holder
 */
final class AOMManagerHolder {

	/**
	* AOMManager instance holder, created with the application context
	*/
	static final AOMManager instance = new AOMManager(TpdApplication.getInstance().getApplicationContext());
}
