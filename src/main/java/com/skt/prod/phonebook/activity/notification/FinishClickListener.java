/*
 * Click handler that closes the given notification list activity on any view click.
 */
package com.skt.prod.phonebook.activity.notification;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final NotificationListActivity activity;
	
	FinishClickListener(final NotificationListActivity activity) {
		this.activity = activity;
	}
	
	/* from class OnClickListener */
	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
