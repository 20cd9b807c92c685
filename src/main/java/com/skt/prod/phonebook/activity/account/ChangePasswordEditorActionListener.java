/*
 * Decides whether a keyboard editor action on the change-password screen is consumed or passed on.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChangePasswordEditorActionListener implements TextView.OnEditorActionListener {

	final ChangePasswordActivity activity;

	ChangePasswordEditorActionListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns false only for IME_ACTION_NEXT while the confirm field exists and is enabled,
		// which lets focus move to it. Any other action, or Next while the confirm field is null
		// or disabled, is consumed.
		return (actionId != EditorInfo.IME_ACTION_NEXT || activity.confirmPasswordInput == null || !activity.confirmPasswordInput
				.isEnabled());
	}
}
