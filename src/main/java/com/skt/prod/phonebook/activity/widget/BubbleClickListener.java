package com.skt.prod.phonebook.activity.widget;

import android.view.View;

/**
 * 가로 스크롤 아이템의 클릭 리스너
 */
final class BubbleClickListener implements View.OnClickListener {
    final HorizontalScrollBubbleView owner;

    BubbleClickListener(HorizontalScrollBubbleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A click on a selected bubble deletes it; any other bubble is selected, through the
        // owner's static helpers.
        if (view.isSelected()) {
            HorizontalScrollBubbleView.deleteBubble(owner, view);
        } else {
            HorizontalScrollBubbleView.selectBubble(owner, view);
        }
    }
}
