/*
 * Focus listener that DynamicLineEditText installs in dynamic-line mode. Gaining focus applies the
 * stored input type, shows the keypad, allows several lines and moves the cursor to the end.
 * Losing focus removes the key listener and folds the field back to one line. In both cases the
 * caller's own listener is then called.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class DynamicLineFocusWrapper implements View.OnFocusChangeListener {
	
	final DynamicLineEditText owner;
	
	DynamicLineFocusWrapper(DynamicLineEditText dynamicLineEditText) {
		owner = dynamicLineEditText;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if (focused) {
			owner.setSuperInputType(owner.inputTypeFlags);
			owner.setCursorVisible(true);
			PhoneBookUtils.showKeyPad(owner);
			owner.setSingleLine(false);

			// The cursor goes to the end of the existing text, for example index 12 for a
			// 12-character value.
			int length = owner.getText().length();
			owner.setSelection(length);
		} else {
			owner.setKeyListener(null);
			owner.setSingleLine(true);
		}

		if (owner.userFocusListener != null) {
			owner.userFocusListener.onFocusChange(view, focused);
		}
	}
}
