/*
 * Acts on a pick from the group call popup list. The dialog is dismissed, then the action is
 * chosen by the list position in which and not by resId, so the order of the items in that list
 * decides what runs.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class GroupCallDialogListener implements OnDialogListItemClickListener {

    final GroupCallProfileDetailActivity activity;

    GroupCallDialogListener(GroupCallProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, int resId) {
        PhoneBookUtils.dismissDialog(dialog);

        // Positions other than 0 and 1 only dismiss the dialog.
        switch (which) {
            case 0:
                // 그룹 전체 발신
                GroupCallLauncher.invokeGroupCall(activity, activity.groupCallInfo);
                break;
            case 1:
                // 그룹통화 참여자를 추가한다.
                GroupCallProfileDetailActivity.selectGroupCallTargets(activity);
                break;
        }
    }

}
