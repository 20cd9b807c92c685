/*
 * Click handler that closes the add-more-info screen and reports a cancelled result to whatever
 * started it for a result.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.view.View;

final class AddMoreInfoCancelListener implements View.OnClickListener {
	final ProfileAddMoreInfoActivity activity;
	
	AddMoreInfoCancelListener(ProfileAddMoreInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	
}
