/*
 * A ListView that tells a listener, if one is set, each time it lays out its rows, so the listener
 * can check which items are now shown.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GroupListView extends ListView {
    private ItemVisibilityListener itemVisibleListener = null;

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        // The callback runs after the base layout so the rows it inspects are already positioned.
        super.layoutChildren();
        if (itemVisibleListener != null) {
            itemVisibleListener.onChangeItemVisible();
        }
    }

    public void setListItemViewChangeListener(ItemVisibilityListener listener) {
        itemVisibleListener = listener;
    }

}
