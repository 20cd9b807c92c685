/*
 * Shows a hint in an edit field only while the field is empty, and remembers a non-blank hint set
 * on the field from elsewhere so that hint returns after the text is cleared.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.skt.prod.comm.lib.utils.TextUtils2;

public final class BizcommInfoEditHintWatcher implements TextWatcher {
	final BizcommInfoEditActivity activity;
	
	private EditText editText;
	private String defaultHint;
	
	public BizcommInfoEditHintWatcher(BizcommInfoEditActivity activity, EditText editText, int defaultHintId) {
		this(activity, editText, activity.getString(defaultHintId));
	}
	public BizcommInfoEditHintWatcher(BizcommInfoEditActivity activity, EditText editText, String defaultHint) {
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
		if(s.length() == 0) {
			// Example: the default is "Name" and the field's hint is set to "Shop" elsewhere; the
			// next time the text is empty, "Shop" becomes the default. A blank hint, such as the
			// "" this watcher sets, is never adopted.
			if(editText.getHint() != null && !TextUtils2.isTrimEmpty(editText.getHint().toString())
					&& !editText.getHint().toString().equals(defaultHint)) 
				defaultHint = editText.getHint().toString();
			
			editText.setHint(defaultHint);
		} else {
			editText.setHint("");
		}
	}
}
