/*
 * Click listener for the given HorizontalScrollBubbleView: any click on the view it is set on
 * clears that owner's selected bubble.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

/**
 * A click on the bubble row between bubbles clears the selection.
 */
final class ScrollClickListener implements View.OnClickListener {
    final HorizontalScrollBubbleView owner;

    ScrollClickListener(HorizontalScrollBubbleView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.clearSelectedItem();
    }
}
