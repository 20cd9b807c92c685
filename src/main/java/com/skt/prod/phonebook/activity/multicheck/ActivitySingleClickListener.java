/*
 * Routes a click through SingleClickListener to CallLogDeleteActivity.handleClick and returns its
 * boolean result, so the activity's shared click handling decides what the click does.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class ActivitySingleClickListener extends SingleClickListener {
	final CallLogDeleteActivity activity;
	
	ActivitySingleClickListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final boolean onSingleClick(View view) {
		return CallLogDeleteActivity.handleClick(activity, view);
	}
}
