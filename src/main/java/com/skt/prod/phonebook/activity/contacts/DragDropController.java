/*
 * Decides and carries out what happens when a dragged contact is dropped on a group, and builds
 * the HTML hint texts shown while pointing at or dropping on a group. The caller first stores the
 * dragged contact, its source group and, when needed, the delete flag through the setters.
 * resolveAction maps the drop target to an action code. processDropAction turns that code into a
 * background task, a popup or a delete dialog, and the two message methods turn it into string
 * resources. The delete and canceled-connect flags persist across calls until clearState resets
 * them.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.DeleteDialog;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.Iterator;

public final class DragDropController {
    private static String EMPTY_TEXT = "";
    private Activity activity;
    /**
     * Once set, resolveAction returns 106 for any target until clearState runs, so later drops do
     * nothing.
     */
    private boolean profileConnectCanceled;
    /**
     * When true, every target resolves to 105, the delete confirmation, unless the selection is
     * missing or a connect was canceled.
     */
    private boolean delAction;
    /**
     * Group the drag started from; both it and selectedContact must be set before the message
     * methods run, because they are dereferenced without null checks.
     */
    private GroupModel selectedGroup;
    private ContactData selectedContact;

    public DragDropController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets only the two flags; the selected group and contact stay as they were.
     */
    public final void clearState() {
        this.delAction = false;
        this.profileConnectCanceled = false;
    }

	public final void setDelAction(boolean delAction) {
		this.delAction = delAction;
	}

    public final void setSelectedGroup(GroupModel selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public final void setSelectedContacts(ContactData selectedContacts) {
        this.selectedContact = selectedContacts;
    }

    /**
     * Has the same effect as the refusal paths in case 103: every later drop resolves to 106.
     */
    public final void setProfileConnectCanceld() {
        this.profileConnectCanceled = true;
    }

    public final void processDropAction(GroupModel dropGroup) {
        // selectedContact must be non-null here, because it is read before resolveAction gets to
        // its null check.
        long contactId = selectedContact.getRawContactId();
        // Codes -1, 99, 104 and 106 fall through to default and do nothing.
        switch (resolveAction(dropGroup)) {
            case 100 :
                // MoveToGroupTask expects the source group id, then the target group id, then the
                // contact id.
                new MoveToGroupTask().execute(new Long[]{Long.valueOf(selectedGroup.getId()), Long.valueOf(dropGroup.getId()),
                        Long.valueOf(contactId)});
                break;

            case 101 :
                // AddToGroupTask takes the contact id first and the group id second, which is the
                // reverse of the move task's order.
                new AddToGroupTask().execute(new Long[]{Long.valueOf(contactId), Long.valueOf(dropGroup.getId())});
                break;

            case 102 :
                new ClearGroupTask().execute(new Long[]{Long.valueOf(contactId)});
                break;

            case 103 :
                // The connect task runs only when the contact has a mobile number and the user's
                // own profile name is filled. Otherwise the flag is set, and the fill-name popup
                // appears only when the number exists but the name is missing.
                boolean hasMobilePhoneNumberVal = selectedContact.hasMobilePhoneNumber();
                boolean isMyProfileNameFilled = ProfileDao.isMyProfileNameFilled();
                if (hasMobilePhoneNumberVal && isMyProfileNameFilled) {
                    // Without a network the task still starts, but the flag is set first, so
                    // further drops resolve to 106.
                    if (!TelephonyUtils.isAnyNetworkAvailable()) {
                        this.profileConnectCanceled = true;
                    }
                    new ProfileConnectTask(activity).execute(new ContactData[]{selectedContact});
                } else {
                    this.profileConnectCanceled = true;
                    if (hasMobilePhoneNumberVal && !isMyProfileNameFilled) {
                        ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
                    }
                }
                break;

            case 105 :
                // The callback only records a statistic when the delete finishes.
                TaskListener callback = new DragDropTaskCallback(this);
                String title = getFormattedString(R.string.profile_user_delete_conform, selectedContact.getDisplayName(true));
                DeleteDialog delDialog = DeleteDialog.getInstanceForSingleDelete(activity, title, selectedContact, callback,
                        2);
                delDialog.show();
                break;

            default :
                break;
        }
    }

    // 동작 코드: -1 불가, 99 놓을 그룹 없음, 100 이동, 101 추가, 102 그룹 해제, 103 프로필 연결,
    // 104 동작 없음, 105 삭제, 106 연결 취소됨
    private int resolveAction(GroupModel dropGroup) {
        // The order of checks sets their priority: a missing selection comes first, then a
        // canceled connect, then delete mode, then a missing target. So in delete mode the target
        // is never examined.
        if (selectedGroup == null || selectedContact == null) {
            return -1;
        }

        if (profileConnectCanceled) {
            return 106;
        }

        if (delAction) {
            return 105;
        }

        if (dropGroup == null) {
            return 99;
        }

        long dropGroupId = dropGroup.getId();
        int groupType = selectedGroup.getGroupType();

        // Targets with id 0 or -500 never accept a drop.
        if (dropGroupId == 0 || dropGroupId == -500) {
            return 104;
        }

        // 선택한 그룹과 같은 그룹에는 놓을 수 없음 (-200, -300 제외)
        if (dropGroupId != -300 && dropGroupId != -200 && dropGroupId == selectedGroup.getId()) {
            return 104;
        }

        int state;
        // Source group types outside 1 to 5 give -1 for any regular target. Otherwise the target
        // id picks the action, and for an ordinary target types 4 and 5 move while the other types
        // add. Example: from a type-4 group onto group 12 gives 100; from a type-1 group it gives
        // 101.
        if (groupType != 1 &&
                groupType != 2 &&
                groupType != 3 &&
                groupType != 5 &&
                groupType != 4) {
            state = -1;
        } else if (dropGroupId == -200) {
            state = 101;
        } else if (dropGroupId == -300) {
            state = 103;
        } else if (dropGroupId == -400) {
            state = 102;
        } else if (groupType == 4 || groupType == 5) {
            state = 100;
        } else {
            state = 101;
        }

        // 이미 해당 그룹에 속한 연락처면 동작 없음
        if (selectedContact.getGroupIdSet() != null) {
            Iterator<Long> contactsGroupIds = selectedContact.getGroupIdSet().iterator();
            while (contactsGroupIds.hasNext()) {
                if (dropGroup.containRelatedGroupId(contactsGroupIds.next().longValue())) {
                    return 104;
                }
            }
        }

        return state;
    }

    /**
     * Text for the moment of release: 99, 104 and 106 all give drop_cancel, while -1 and 105
     * return an empty string.
     */
    public final String getDropActionMsg(GroupModel dropGroup) {
        String contactName = getSelectedContactHtml();
        String groupName = EMPTY_TEXT;
        if (dropGroup != null) {
            groupName = getGroupTitleHtml(dropGroup.getTitle());
        }
        long selectedGroupId = selectedGroup.getId();

        int actionState = resolveAction(dropGroup);

        String message;
        switch (actionState) {
            case 99 : {
                message = getString(R.string.drop_cancel);
                break;
            }

            case 104 : {
                message = getString(R.string.drop_cancel);
                break;
            }

            case 106 : {
                message = getString(R.string.drop_cancel);
                break;
            }

            case 100 : {
                message = getFormattedString(R.string.drop_move_group, contactName, groupName);
                break;
            }

            case 101 : {
                // A target of -200 takes priority; the source ids 0, -200 and -300 share the
                // from-all-group text, and any other source uses the plain add text.
                if (dropGroup.getId() == -200) {
                    message = getFormattedString(R.string.drop_move_faavorite, contactName, groupName);
                } else if (selectedGroupId == 0) {
                    message = getFormattedString(R.string.drop_group_add_from_all_group, contactName, groupName);
                } else if (selectedGroupId == -200 ||
                        selectedGroupId == -300) {
                    message = getFormattedString(R.string.drop_group_add_from_all_group, contactName, groupName);
                } else {
                    message = getFormattedString(R.string.drop_group_add, contactName, groupName);
                }
                break;
            }

            case 102 : {
                message = getFormattedString(R.string.drop_remove_contacts_all_group, contactName);
                break;
            }

            case 103 : {
                // The no-mobile check comes first. A contact whose primary number has a pending
                // request gets the already-requested text. An already connected contact gets the
                // cancel text.
                if (!selectedContact.hasMobilePhoneNumber()) {
                    message = getString(R.string.profile_connection_nohave_num);
                } else if (ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle(
                        selectedContact.getPrimaryPhoneNumber(true))) {
                    message = getFormattedString(R.string.drop_already_request_connect, contactName);
                } else if (!selectedContact.isProfileConnected()) {
                    message = getFormattedString(R.string.drop_request_connect, contactName);
                } else {
                    message = getString(R.string.drop_cancel);
                }
                break;
            }

            default :
                return "";
        }

        return message;
    }

    /**
     * Text for hovering over a target. Unlike the drop text, 99 asks the user to keep dragging,
     * 105 has its own delete text, and 106 falls to default and returns empty.
     */
    public final String getPointingActionMsg(GroupModel dropGroup) {
        String contactName = getSelectedContactHtml();
        String groupName = EMPTY_TEXT;
        if (dropGroup != null) {
            groupName = getGroupTitleHtml(dropGroup.getTitle());
        }
        long selectedGroupId = selectedGroup.getId();

        int actionState = resolveAction(dropGroup);

        String message;
        switch (actionState) {
            case -1 : {
                message = EMPTY_TEXT;
                break;
            }

            case 99 : {
                message = getFormattedString(R.string.drag_drag_plz, contactName);
                break;
            }

            case 104 : {
                // Code 104 is only reached after the null-target check, so dropGroup is non-null
                // here. Example: a target of 0 with a source of -300 gives drag_cannot_copy, while
                // any source outside 0, -200 and -300 gives drag_cannot_move.
                if (dropGroup.getId() == -200) {
                    message = getFormattedString(R.string.drag_group_already_anf, contactName, groupName);
                } else if (dropGroup.getId() == 0 || dropGroup.getId() == -500) {
                    if (selectedGroupId == -200 ||
                            selectedGroupId == 0 ||
                            selectedGroupId == -300) {
                        message = getFormattedString(R.string.drag_cannot_copy, groupName);
                    } else {
                        message = getFormattedString(R.string.drag_cannot_move, groupName);
                    }
                } else {
                    message = getFormattedString(R.string.drag_group_already, contactName, groupName);
                }

                break;
            }

            case 100 : {
                message = getFormattedString(R.string.drag_move_group, contactName, groupName);
                break;
            }

            case 101 : {
                if (dropGroup.getId() == -200) {
                    message = getFormattedString(R.string.drag_move_favorite, contactName, groupName);
                } else if (selectedGroupId == 0) {
                    message = getFormattedString(R.string.drag_group_add_from_all_group, contactName, groupName);
                } else if (selectedGroupId == -200 ||
                        selectedGroupId == -300) {
                    message = getFormattedString(R.string.drag_group_add_from_all_group, contactName, groupName);
                } else {
                    message = getFormattedString(R.string.drag_group_add, contactName, groupName);
                }
                break;
            }

            case 102 : {
                message = getFormattedString(R.string.drag_remove_contacts_all_group, contactName);
                break;
            }

            case 105 : {
                message = getFormattedString(R.string.drag_delete_contacts, contactName);
                break;
            }

            case 103 : {
                if (!selectedContact.hasMobilePhoneNumber()) {
                    message = getString(R.string.profile_connection_nohave_num);
                } else if (!ProfileDao.isMyProfileNameFilled()) {
                    message = getString(R.string.profile_connection_no_my_profile_name);
                } else if (!selectedContact.isProfileConnected()) {
                    message = getFormattedString(R.string.drag_request_connect, contactName);
                } else {
                    message = getString(R.string.drag_connected_already);
                }
                break;
            }

            default :
                return EMPTY_TEXT;
        }

        return message;
    }

    private String getFormattedString(int formatId, Object ... args) {
        // args is forwarded as the format arguments of Activity.getString.
        return activity.getString(formatId, args);
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    /**
     * An empty title yields an empty string. Otherwise the title is shortened by
     * TextUtils2.cutByteLength with limit 40 and suffix "..." and wrapped in a bold coloured font
     * tag.
     */
    private static String getGroupTitleHtml(String title) {
        if (TextUtils2.isEmpty(title)) {
            return "";
        }
        title = TextUtils2.cutByteLength(title, 40, "...");
        return "<font color=#00a1fe><b>" + title + "</b></font>";
    }

    /**
     * Same shortening as the group title but in a different colour; it reads selectedContact
     * without a null check.
     */
    private String getSelectedContactHtml() {
        String displayName = selectedContact.getDisplayName(true);
        if (TextUtils2.isEmpty(displayName)) {
            return "";
        }
        displayName = TextUtils2.cutByteLength(displayName, 40, "...");
        return "<font color=#eb5513><b>" + displayName + "</b></font>";
    }
}
