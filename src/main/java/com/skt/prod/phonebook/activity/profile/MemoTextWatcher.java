/*
 * Keeps a dialog's positive button disabled while the edited memo text equals the text it started
 * with, and enables the button as soon as the text differs.
 */
package com.skt.prod.phonebook.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;

final class MemoTextWatcher implements TextWatcher
{
	final ProfileDetailBaseActivity activity;
	final String originalText;
	final CommonDialogBuilder dialog;
	
	MemoTextWatcher(final ProfileDetailBaseActivity activity, final String originalText, final CommonDialogBuilder dialog) {
		this.activity = activity;
		this.originalText = originalText;
		this.dialog = dialog;
	}
	
	/**
	 * Only afterTextChanged acts; this callback and beforeTextChanged are left empty.
	 */
	@Override
	public final void onTextChanged( CharSequence sequence, int arg1, int arg2, int arg3 ) {
	}
	
	@Override
	public final void beforeTextChanged( CharSequence s, int start, int count, int after ) {
	}
	
	@Override
	public final void afterTextChanged( Editable editable )
	{
		// The comparison is exact and case-sensitive. Deleting a character and retyping it
		// disables the button again. A null originalText never matches, so the button stays
		// enabled.
		if (editable.toString().equals(originalText)) {
			dialog.setPositiveButtonEnabled(false);
		} else {
			dialog.setPositiveButtonEnabled(true);
		}
	}
}
