/*
 * Clickable text span that forwards clicks on its range to a SingleClickListener;
 * NotificationItem.buildHighlightedText attaches it to link ranges.
 */
package com.skt.prod.phonebook.activity.notification;

import android.text.style.ClickableSpan;
import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class LinkClickableSpan extends ClickableSpan {
	
	final NotificationItem owner;
	final SingleClickListener listener;
	
	LinkClickableSpan(final NotificationItem owner,
			final SingleClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onClick(final View view) {
		// The clicked view is passed through unchanged.
		listener.onClick(view);
	}
}
