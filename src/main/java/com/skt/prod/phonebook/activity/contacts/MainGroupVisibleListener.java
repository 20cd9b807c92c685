/*
 * Refreshes the group view's more-arrow icons whenever the list reports a change in the visibility
 * of its items.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.activity.widget.ItemVisibilityListener;

final class MainGroupVisibleListener implements ItemVisibilityListener {
    final MainGroupView mainGroupView;

    MainGroupVisibleListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onChangeItemVisible() {
        MainGroupView.updateMoreArrowIcons(mainGroupView);
    }
}
