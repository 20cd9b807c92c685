/*
 * Looks up the custom-type text field inside the held view and shows the soft keypad for it each
 * time run is called.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShowKeyPadRunnable2 implements Runnable {

	final ProfileEditBaseActivity owner;
	final View view;
	
	ShowKeyPadRunnable2(ProfileEditBaseActivity owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void run() {
		PhoneBookUtils.showKeyPad(view.findViewById(R.id.et_custom_type));
	}
	
}
