/*
 * Links drag-and-drop events to the group view. It hides the edit button while dragging, updates
 * the more-arrow icons and the pointed group on each move, and on drop stops arrow scrolling and
 * clears the pointed group.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

final class MainGroupDragDropListener implements DragDropListener {
    final MainGroupView mainGroupView;

    MainGroupDragDropListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onDragDropModeStart() {
        mainGroupView.editButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onDragDropModeEnd() {
        mainGroupView.editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDragViewPointing(int rawX, int rawY) {
        MainGroupView.updateMoreArrowIcons(mainGroupView);

        // A point counts as pointing at a group only when it maps to a row and also lies inside
        // the group list. Otherwise any pointed highlight is cleared.
        int pointedPos = mainGroupView.groupListView.pointToPosition(rawX, rawY);

        if (pointedPos != -1 && MainGroupView.isInsideGroupList(mainGroupView, rawX, rawY)) {
            MainGroupView.onDragPointMoved(mainGroupView, rawX, rawY, pointedPos);
        } else {
            mainGroupView.clearPointedGroup();
        }
    }

    @Override
    public final void onDrop() {
        // Turning off this flag stops arrow-driven scrolling from going on after the drop.
        mainGroupView.mKeepScrollingByMoreArrow = false;

        MainGroupView.updateMoreArrowIcons(mainGroupView);
        mainGroupView.clearPointedGroup();
    }
}
