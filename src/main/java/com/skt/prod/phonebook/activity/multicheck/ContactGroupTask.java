/*
 * Runs one group action on the contacts checked in a `MultiCheckActivity`, then reports the
 * result. The action is chosen by an integer code passed to `execute`. `onPreExecute` shows a
 * blocking progress dialog. `doInBackground` applies the change through `ContactCache` and starts
 * a server sync. `onPostExecute` gets the same code back, hides the dialog and builds a
 * plural-aware toast, using the counts and group titles read from the activity's adapters at that
 * moment. Code 104 closes the activity with `RESULT_OK`. The other codes let the activity refresh,
 * and the screen closes if no contacts are left.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

/**
 * 그룹에 속한 연락처 관리 스레드
 */
final class ContactGroupTask extends SafeAsyncTask<Integer, Void, Integer> {
    /**
     * The activity whose adapters, `groupId` and `title` are read on both the background thread
     * and the UI thread.
     */
    final MultiCheckActivity activity;

    ContactGroupTask(MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer doInBackground(Integer... params) {
        // Returns the action code unchanged, so `onPostExecute` can switch on the same value that
        // chose the database operation.
        return runGroupAction(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        try {
            // The progress dialog shown in `onPreExecute` is dismissed first, before any branch
            // that may finish the activity.
            activity.hideProgressDialog();

            String toastMessage = null;
            ArrayList<GroupModel> groups;
            String groupName;

            switch (result) {
                // 그룹 복사
                case 101:
                    groups = new ArrayList<>();
                    // The checked groups are kept in a `HashMap`, so `groups.get(0)` is whichever
                    // group its iteration returns first, not necessarily the first one the user
                    // picked.
                    groups.addAll(activity.groupAdapter.getCheckedGroupList().values());
                    // With 3 checked groups, `size() - 1` is 2, so the "others" plural gets the
                    // first title and the number 2. With exactly 1 checked group, the label is
                    // that group's title plus the `multi_group` suffix.
                    groupName = groups.size() > 1 ?
                                activity.getResources().getQuantityString(
                                        com.skt.prod.phonebook.R.plurals.group_select_format_others,
                                        groups.size() - 1, groups.get(0).getTitle(),
                                        groups.size() - 1)
                                : groups.get(0).getTitle() + " "
                                + activity.getResources().getString(
                                        com.skt.prod.phonebook.R.string.multi_group);

                    // The checked-contact count is passed twice: once to choose the plural form,
                    // and once as the format argument shown in the text.
                    toastMessage = activity.getResources().getQuantityString(
                            com.skt.prod.phonebook.R.plurals.multi_toast_copy_group_success,
                            activity.mContactAdapter.getCheckItemCount(),
                            activity.mContactAdapter.getCheckItemCount(), groupName);
                    break;
                // 그룹 이동
                case 100:
                    groups = new ArrayList<>();
                    groups.addAll(activity.groupAdapter.getCheckedGroupList().values());
                    groupName = groups.size() > 1 ?
                                activity.getResources().getQuantityString(
                                        com.skt.prod.phonebook.R.plurals.group_select_format_others,
                                        groups.size() - 1, groups.get(0).getTitle(),
                                        groups.size() - 1)
                                : groups.get(0).getTitle() + " "
                                + activity.getResources().getString(
                                        com.skt.prod.phonebook.R.string.multi_group);
                    toastMessage =
                            activity.getResources().getQuantityString(
                                    com.skt.prod.phonebook.R.plurals.multi_toast_move_group_success,
                                    activity.mContactAdapter.getCheckItemCount(),
                                    activity.mContactAdapter.getCheckItemCount(), groupName);
                    break;
                // 그룹 / 즐겨찾기에서 제외
                case 102:
                // Removing contacts from a group (102) and removing them from favorites (105)
                // share one message, which names the current screen `title` instead of a target
                // group.
                case 105:
                    toastMessage =
                            activity.getResources().getQuantityString(
                                    com.skt.prod.phonebook.R.plurals.multi_toast_except_group_success,
                                    activity.mContactAdapter.getCheckItemCount(),
                                    activity.mContactAdapter.getCheckItemCount(), activity.title);
                    break;
                // 그룹 추가
                case 104:
                    // If `groupId` is not a known group in the cache, the toast names the
                    // favorites label instead. This happens when the contacts were added to
                    // favorites.
                    if (ContactCache.getInstance().getGroupById(activity.groupId) != null) {
                        MessageToast.showToastMessage(
                                activity.getApplicationContext(),
                                activity.getResources().getQuantityString(
                                        com.skt.prod.phonebook.R.plurals.multi_toast_add_group_success,
                                        activity.mContactAdapter.getCheckItemCount(),
                                        activity.mContactAdapter.getCheckItemCount(),
                                        ContactCache.getInstance().getGroupById(activity.groupId)
                                                .getTitle()), Toast.LENGTH_LONG);
                    } else {
                        MessageToast.showToastMessage(
                                activity.getApplicationContext(),
                                activity.getResources().getQuantityString(
                                        com.skt.prod.phonebook.R.plurals.multi_toast_add_group_success,
                                        activity.mContactAdapter.getCheckItemCount(),
                                        activity.mContactAdapter.getCheckItemCount(),
                                        activity.getString(R.string.group_item_favorite)),
                                Toast.LENGTH_LONG);
                    }
                    // The add case reports success to the caller and closes the screen right away.
                    // Its early `return` skips `onGroupTaskFinished` and the empty-list check
                    // below.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                default:
                    break;
            }

            // Lets the activity react to the finished change before `contactList` is checked. The
            // empty check below depends on the state after this call.
            MultiCheckActivity.onGroupTaskFinished(activity);

            // If the change left no contacts on this screen, the "no members" toast replaces the
            // success toast and the screen closes.
            if (activity.contactList.size() == 0) {
                MessageToast.showToastMessage(
                        activity.getApplicationContext(),
                        activity.getResources().getString(com.skt.prod.phonebook.R.string.multicheck_empty_member,
                                activity.title), Toast.LENGTH_LONG);
                activity.finish();
            }

            else if (toastMessage != null) {
                MessageToast.showToastMessage(activity.getApplicationContext(),
                        toastMessage, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected final void onPreExecute() {
        // Shows the progress dialog before `super.onPreExecute()` runs, so it is visible before
        // any background work starts.
        activity.showProgressDialogDimHold(activity.getString(R.string.dialog_desc_working));
        super.onPreExecute();
    }

    /**
     * Synchronized on this task instance. Each code maps to one `ContactCache` call, and unknown
     * codes change nothing. Any exception from the cache or the sync is caught, so the code is
     * still returned and the UI callback still runs.
     */
    private synchronized Integer runGroupAction(Integer... types) {
        int type = types[0];

        try {
            // The checked contact IDs are read once, before the switch, so every branch works on
            // the same snapshot.
            ArrayList<Long> contactIDs = MultiCheckActivity.getCheckedRawContactIds(activity);
            switch (type) {
                case 101:
                    ContactCache.getInstance().addContactToGroup(
                            MultiCheckActivity.getCheckedGroupIdList(activity), contactIDs);
                    break;
                case 100:
                    // A move passes the current `groupId` as the source and the checked groups as
                    // the targets. A copy (101) passes only the targets.
                    ContactCache.getInstance().moveGroupOfContact(activity.groupId,
                            MultiCheckActivity.getCheckedGroupIdList(activity), contactIDs);
                    break;
                case 102:
                    ContactCache.getInstance().clearGroupOfContact(activity.groupId, contactIDs,
                            true);
                    break;
                case 104:
                    // Adding to the screen's own group reuses the multi-target add by wrapping the
                    // single `groupId` in a one-item list.
                    ArrayList<Long> favoriteGroup = new ArrayList<Long>();
                    favoriteGroup.add(activity.groupId);
                    ContactCache.getInstance().addContactToGroup(favoriteGroup, contactIDs);
                    break;
                case 105:
                    ContactCache.getInstance().setFavorite(contactIDs, false);
                    break;
                default:
                    break;
            }

            // Requests a server sync after every code, including codes that changed nothing.
            ServerSyncManager2.getInstance().sync();
        } catch (Exception e) {
        }
        return type;
    }
}
