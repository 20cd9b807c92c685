/*
 * Scroll listener for the group list that keeps the more-arrow icons matched to the list. The
 * scroll positions and state values passed in are not used.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.widget.AbsListView;

/**
 * Keeps the group scrollbar in step. Both scroll movement and state changes call updateMoreArrowIcons.
 */
final class MainGroupScrollListener implements AbsListView.OnScrollListener {
    final MainGroupView mainGroupView;

    MainGroupScrollListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        MainGroupView.updateMoreArrowIcons(mainGroupView);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        MainGroupView.updateMoreArrowIcons(mainGroupView);
    }
}
