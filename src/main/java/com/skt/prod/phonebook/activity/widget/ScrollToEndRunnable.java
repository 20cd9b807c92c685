/*
 * Runnable that smooth-scrolls the owner horizontally to x equal to its item container's width.
 * The width is read when run, not when created.
 */
package com.skt.prod.phonebook.activity.widget;

/**
 * 가로 스크롤을 끝으로 이동
 *
 */
final class ScrollToEndRunnable implements Runnable {
    final HorizontalScrollBubbleView owner;

    ScrollToEndRunnable(HorizontalScrollBubbleView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.smoothScrollTo(owner.itemContainer.getWidth(), 0);
    }
}
