/*
 * Gesture callback that makes the contact list's index scroller visible whenever a fling is
 * detected, returning false so the fling is reported as not consumed.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ContactFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final ContactListView contactListView;

    ContactFlingListener(ContactListView contactListView) {
        this.contactListView = contactListView;
    }

    // Scrollbar 표시되지 않는 경우 여기서 scrollbar 표시해야 함
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        contactListView.setIndexScrollerVisibile(true);
        return false;
    }

}
