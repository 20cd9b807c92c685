/*
 * Mutable state of one dialog row: its text, optional icon and background resources, the enabled
 * and checked flags, and the caller's id.
 */
package com.skt.prod.phonebook.activity.common;

/**
 * “Flat” ListView 아이템
 * 
 */
final class MenuItem2 {
	MenuItem2(final String t, final int i, final boolean e, final boolean c, final int id) {
		text = t;
		iconResId = i;
		enabled = e;
		checked = c;
		this.id = id;
	}

	MenuItem2(final String t, final int i, final int id, final int resId) {
		this(t, i, true, false, id);
		// Rows with a custom selector are enabled and unchecked; a backgroundResId of 0 keeps the
		// default selector.
		this.backgroundResId = resId;
	}

	String text;
	int iconResId;
	int backgroundResId;
	boolean enabled = true;
	boolean checked = false;
	int id;

	final void toggle() {
		checked = !checked;
	}
}
