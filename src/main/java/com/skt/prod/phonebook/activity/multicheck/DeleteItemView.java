/*
 * Holds, in the single shared DELETE constant, a layout and two checked text views, and sets their
 * focusable and checked states together.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

enum DeleteItemView {
	DELETE;

	LinearLayout layout;
	private CheckedTextView icon;
	private CheckedTextView text;

	public final void setLayout(View view) {
		// A view of another type is ignored and the earlier reference stays in place.
		if (view instanceof LinearLayout)
			layout = (LinearLayout) view;
	}

	public final void setIcon(View view) {
		if (view instanceof CheckedTextView)
			icon = (CheckedTextView) view;
	}

	public final void setText(View view) {
		if (view instanceof CheckedTextView)
			text = (CheckedTextView) view;
	}

	public final void setAvailable(boolean flag) {
		if (layout != null)
			layout.setFocusable(flag);
		if (text != null)
			text.setChecked(flag);
		if (icon != null)
			icon.setChecked(flag);
	}
}
