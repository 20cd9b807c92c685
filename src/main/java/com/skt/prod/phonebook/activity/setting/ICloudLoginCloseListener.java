/*
 * Click listener that closes the ICloudLoginActivity it was built with, no matter which view was
 * clicked.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class ICloudLoginCloseListener
implements View.OnClickListener {

    final ICloudLoginActivity activity;

    ICloudLoginCloseListener(ICloudLoginActivity activity) {
		this.activity = activity;
	}
    
    
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
};
