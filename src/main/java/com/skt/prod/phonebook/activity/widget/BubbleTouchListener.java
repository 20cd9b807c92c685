/*
 * Touch listener that clears the owner's selection when a press starts on a selected bubble and
 * HorizontalScrollBubbleView.isTouchedOnRightEdge returns false for the raw coordinates, then
 * consumes that press.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 가로 스크롤 아이템의 터치 리스너
 */
final class BubbleTouchListener implements View.OnTouchListener {
    final HorizontalScrollBubbleView owner;

    BubbleTouchListener(HorizontalScrollBubbleView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 선택된 아이템 바깥을 누르면 선택을 해제한다
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.isSelected() && !HorizontalScrollBubbleView.isTouchedOnRightEdge(view, motionEvent.getRawX(), motionEvent.getRawY())) {
            owner.clearSelectedItem();
            return true;
        }
        // Returning false lets the bubble handle the event itself, so its click listener can still
        // fire.
        return false;
    }
}
