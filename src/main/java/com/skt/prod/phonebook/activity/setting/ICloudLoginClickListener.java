/*
 * Single-click listener for the iCloud login button. It starts the login through
 * ICloudLoginActivity.startLogin and returns true.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class ICloudLoginClickListener
extends SingleClickListener {
	
	final ICloudLoginActivity activity;
	
	ICloudLoginClickListener(ICloudLoginActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final boolean onSingleClick(View view) {
		ICloudLoginActivity.startLogin(activity);
		return true;
	}
};
