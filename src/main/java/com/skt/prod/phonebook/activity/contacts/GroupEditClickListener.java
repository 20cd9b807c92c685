/*
 * Click handler that opens the group edit screen from the main group view's activity and records
 * the click with StatManager.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.group.GroupEditActivity;
import com.skt.prod.phonebook.business.stat.StatManager;

final class GroupEditClickListener implements View.OnClickListener {
    final MainGroupView mainGroupView;

    GroupEditClickListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onClick(View view) {
        // Only the group edit button is acted on. A click from any other view id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.group_edit_btn:
                GroupEditActivity.invokeActivity(mainGroupView.activity);
                StatManager.getInstance().addClickAction("MainGroupView", "MEGR");
                break;
        }
    }
}
