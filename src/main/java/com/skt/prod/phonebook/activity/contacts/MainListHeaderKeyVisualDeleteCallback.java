/*
 * Called when a group's key visual has been deleted. If the header still shows that group, it
 * tells the user with a toast and sets the key visual image that GroupIcons gives for the group's
 * icon type.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.business.ImageDeleteListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;

final class MainListHeaderKeyVisualDeleteCallback implements ImageDeleteListener {
	final MainListHeaderView headerView;

	MainListHeaderKeyVisualDeleteCallback(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onDelete(long groupId) {
		// Skipped once the activity is finishing or another group is selected, so a late callback
		// leaves the header alone.
		if (!headerView.mainActivity.isFinishing() && headerView.selectedGroupId == groupId) {
			MessageToast.showToastMessage(headerView.mainActivity, R.string.image_changed, Toast.LENGTH_SHORT);
			// Looked up by selectedGroupId, which the check above has made equal to groupId.
			GroupModel group = ContactCache.getInstance().getGroupById(headerView.selectedGroupId);
			// If the group is no longer cached, the toast still shows but the image stays
			// unchanged.
			if(group != null) {
				Drawable drawable = GroupIcons.getGroupKeyVisualImage(group.getIconType());
				headerView.keyVisual.setImageDrawable(drawable);
			}
		}
	}
}
