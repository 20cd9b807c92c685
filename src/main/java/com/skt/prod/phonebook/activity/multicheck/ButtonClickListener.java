/*
 * Plain View.OnClickListener that forwards every click to CallLogDeleteActivity.handleClick and
 * drops the boolean that call returns.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final CallLogDeleteActivity activity;
	
	ButtonClickListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CallLogDeleteActivity.handleClick(activity, view);
	}
}
