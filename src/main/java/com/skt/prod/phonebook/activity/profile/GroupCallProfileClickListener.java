/*
 * Routes single clicks on the group call profile screen. The photo opens a read-only image popup
 * under the group profile title, and the group call button opens the group call popup. A phone
 * plus button opens the contact menu for the number held in its tag.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;

final class GroupCallProfileClickListener extends SingleClickListener {

    final GroupCallProfileDetailActivity activity;

    GroupCallProfileClickListener(GroupCallProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleClick(View v) {
        if (activity.mImageBG == v) {
            final String title = activity.getString(R.string.group_profile_title);
            activity.showNonEditableSingleImagePopup(title);
            return true;
        } else if (activity.groupCallButton == v) {
            GroupCallProfileDetailActivity.showGroupCallPopup(activity);
            return true;
        } else if (v.getId() == R.id.phonePlusBtn) {
            try {
                // A tag that is not a String is caught below and ends in false, as a null tag
                // does.
                final String value = (String) v.getTag();
                if (value != null) {
                    activity.showContactMenuDialog(v, value);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

}
