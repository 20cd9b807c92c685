/*
 * Adds the typed number when the editor action id is 2 or 6. Returning false leaves the action
 * unconsumed, so the default handling for it still runs.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.KeyEvent;
import android.widget.TextView;

final class InputNumberEditorListener implements TextView.OnEditorActionListener {
	final CallLogDeleteActivity activity;
	
	InputNumberEditorListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView textView,
			int actionId, KeyEvent event) {
		if (actionId == 2 || actionId == 6) {
			activity.addInputNumber();
		}
		return false;
	}
}
