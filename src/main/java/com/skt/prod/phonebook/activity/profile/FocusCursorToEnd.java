/*
 * Moves the caret of an EditText to the end of its text whenever the field gains focus.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.EditText;

final class FocusCursorToEnd implements View.OnFocusChangeListener
{
	final ProfileDetailBaseActivity activity;
	
	FocusCursorToEnd(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange( View v, boolean hasFocus ) {
		if (hasFocus) {
			// The cast requires this listener to be set on EditText views; any other view throws
			// ClassCastException on focus.
			final EditText editText = (EditText) v;
			editText.setSelection(editText.getText().length());
		}
	}
}
