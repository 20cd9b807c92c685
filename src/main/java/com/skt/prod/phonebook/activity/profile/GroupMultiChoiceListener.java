/*
 * Keeps the activity's selectedGroupIds in step with a multi-choice group list. Row 0 stands for
 * no group, and rows from 1 map to groupList entries shifted by one. Checking row 0 clears every
 * selection, and checking a group row records an id and unchecks row 0. Whenever the set ends up
 * empty, row 0 is checked again.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.database.model.GroupModel;

final class GroupMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	GroupMultiChoiceListener(ProfileEditBaseActivity activity, ListDialogBuilder checkList, ArrayList groupList) {
		this.activity = activity;
		this.checkList = checkList;
		this.groupList = groupList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// 0번 항목은 모든 그룹 선택을 해제한다.
		switch (which) {
			case 0:
				if (isChecked) {
					activity.selectedGroupIds.clear();
					checkList.clearChecks();
					checkList.setCheck(0, true);
				}
				break;

			default:
				// Row which maps to groupList index which - 1; for example, row 3 reads the group
				// at index 2.
				GroupModel groupModel = (GroupModel) groupList.get(which - 1);
				if (isChecked) {
					// 기존 그룹 안에 속하는지 검색, 하나라도 찾을 수 있으면 해당 그룹 저장
					boolean find = false;
					// An id the contact already had takes priority: the first original group id
					// related to this group is stored instead of the group's own id.
					for (long originalGroupId : activity.originalGroupIds) {
						if (groupModel.containRelatedGroupId(originalGroupId)) {
							find = true;
							activity.selectedGroupIds.add(originalGroupId);
							break;
						}
					}

					// 기존 그룹을 찾을 수 없는경우 원본 값 추가
					if (!find) {
						activity.selectedGroupIds.add(groupModel.getId());
					}
					checkList.setCheck(0, false);
				} else {
					// Unchecking removes every related id of the group, so it clears whichever id
					// was stored above, original or own.
					activity.selectedGroupIds.removeAll(groupModel.getRelatedGroupIdSet());
				}
				break;
		}

		// 선택된 리스트가 0개일시 자동으로 0번안에 체크함
		if (activity.selectedGroupIds.size() == 0) {
			checkList.setCheck(0, true);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileEditBaseActivity activity;

	final ListDialogBuilder checkList;

	final ArrayList groupList;
}
