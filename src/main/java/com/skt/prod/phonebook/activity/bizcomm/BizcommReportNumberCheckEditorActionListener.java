/*
 * Starts the number check when the keyboard's done action fires and the number field holds
 * non-blank text.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;

final class BizcommReportNumberCheckEditorActionListener implements TextView.OnEditorActionListener {
	final BizcommReportNumberCheckActivity activity;
	
	BizcommReportNumberCheckEditorActionListener(BizcommReportNumberCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			if(activity.numberEdit != null && activity.numberEdit.getEditableText() != null 
					&& !TextUtils2.isTrimEmpty(activity.numberEdit.getEditableText().toString())) {
				activity.startNumberCheck();
			}
			
			// Done counts as handled even when the field is blank, so the default done handling
			// does not run; other actions return false.
			handled = true;
		}
		
		return handled;
	}
}
