/*
 * Passes a tap on a group row to the group view's selectGroupAt with the tapped position; the row
 * view and id are not used.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

final class MainGroupItemClickListener implements AdapterView.OnItemClickListener {
    final MainGroupView mainGroupView;

    MainGroupItemClickListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
        MainGroupView.selectGroupAt(mainGroupView, position);
    }
}
