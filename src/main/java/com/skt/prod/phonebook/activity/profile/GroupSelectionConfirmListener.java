/*
 * Applies the confirmed group selection to the edit screen. Existing category-30 group rows are
 * removed from the row manager, and one group row is added for each selected id whose group is
 * found. The view is then refreshed once at the end. Nothing happens unless both infoListView and
 * contactInfoItems are set.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;

final class GroupSelectionConfirmListener implements DialogInterface.OnClickListener {

	GroupSelectionConfirmListener(ProfileEditBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.infoListView != null && activity.contactInfoItems != null) {
			ArrayList<GroupModel> groupList = ContactCache.getInstance().getCustomGroupList(true);

			// 리스트 정리
			for (int i = 0; i < activity.contactInfoItems.size(); i++) {
				ContactInfoItem item = activity.contactInfoItems.get(i);
				if (item.getCategory() == 30) {
					activity.infoListView.removeContactGroupInfoItem(i);
				}
			}

			// 일단 바로 리플래쉬하지 않고 추가 후 일괄적으로 리플래쉬한다.
			int focusIndex = -1;
			for (Long groupId : activity.selectedGroupIds) {
				// findGroupByRelatedId matches by related id, so an original id stored by
				// GroupMultiChoiceListener still finds its group; an id with no match gets no row.
				GroupModel groupModel = ProfileEditBaseActivity.findGroupByRelatedId(groupList, groupId);
				if (groupModel != null) {
					ContactInfoItem groupItem = new ContactInfoItem(30, groupModel.getTitle());
					groupItem.setGroupId(groupId);
					focusIndex = activity.addContactInfoItemToView(groupItem);
				}
			}

			// 백업된 값을 비운다.
			activity.pendingGroupIds = null;

			// 리플레쉬 및 포커스 설정
			activity.infoListView.updateValue();
			// focusIndex is the position of the last row added, or -1 when no group row was added.
			activity.infoListView.requestFocus(focusIndex);
			activity.infoListView.moveFocusedViewCursorToEnd();
			activity.updateSaveButtonState(false);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileEditBaseActivity activity;

}
