/*
 * Empties the owner's text view on click, doing nothing when no text view is set.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

/**
 * Edittext에 ClearTextButton을 처리하는 부분(Click Listener)
 */
final class ClearTextClickListener implements View.OnClickListener {
	final TextViewClearImageButton owner;

	ClearTextClickListener(TextViewClearImageButton self) {
		this.owner = self;
	}

	@Override
	public final void onClick(View v) {
		if (owner.textView != null) {
			owner.textView.setText("");
		}
	}
}
