/*
 * Touch filter for the drag-drop view: it consumes touches only while drag-drop mode is on and no
 * drag view is visible, so the view's own touch handling is skipped during that time.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.MotionEvent;
import android.view.View;

final class DragDropTouchListener implements View.OnTouchListener {
    final DragDropModeView dragDropView;

    DragDropTouchListener(DragDropModeView dragDropView) {
        this.dragDropView = dragDropView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return !dragDropView.isDragViewVisible() && dragDropView.isDragDropMode();
    }
}
