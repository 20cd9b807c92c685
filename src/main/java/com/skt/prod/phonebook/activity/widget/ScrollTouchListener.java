/*
 * Touch listener for a HorizontalScrollBubbleView: each ACTION_DOWN clears the owner's selection.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press on the scroll view outside every bubble clears the selection. The touch is not consumed,
 * so the view still scrolls.
 */
final class ScrollTouchListener implements View.OnTouchListener {
    final HorizontalScrollBubbleView owner;

    ScrollTouchListener(HorizontalScrollBubbleView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            owner.clearSelectedItem();
        }
        // Returning false leaves the event unconsumed, so scrolling and clicks still work.
        return false;
    }
}
