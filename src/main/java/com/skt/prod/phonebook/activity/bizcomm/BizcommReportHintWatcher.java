/*
 * Shows the default hint in an edit field only while the field is empty, and clears it as soon as
 * text is entered. Unlike the edit screen's watcher, it never adopts a hint set on the field from
 * elsewhere, so clearing the text always restores the hint given at construction.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class BizcommReportHintWatcher implements TextWatcher {
	final BizcommInfoReportActivity activity;
	
	private EditText editText;
	private String defaultHint;
	
	public BizcommReportHintWatcher(BizcommInfoReportActivity activity, EditText editText, int defaultHintId) {
		this(activity, editText, activity.getString(defaultHintId));
	}
	public BizcommReportHintWatcher(BizcommInfoReportActivity activity, EditText editText, String defaultHint) {
		this.activity = activity;
		this.editText = editText;
		this.defaultHint = defaultHint;
	}
	

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if(s.length() == 0) editText.setHint(defaultHint);
		else editText.setHint("");
	}

}
