/*
 * Leaves edit mode on any click by calling the activity's log fragment with false, whatever view
 * was tapped.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class EditModeClickListener implements View.OnClickListener {
    final SearchActivity activity;

    EditModeClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public final void onClick(View v) {
        activity.logFragment.changeEditMode(false);
    }
}
