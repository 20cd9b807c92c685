/*
 * A screen for picking several contacts at once and then acting on them. The "MULTICHECK_TYPE" and
 * "GROUP_ID" extras decide which contacts are listed, which bottom controls appear and what those
 * controls do. createListeners turns groupId into groupType and a display title. reloadContactList
 * and search read groupType and the mode to build their lists from ContactCache. The bottom menu
 * leads to dialogs such as the group picker, the delete confirmation and the profile-connect
 * confirmation. The static helpers that take the activity as an argument let outside listener,
 * runnable and task objects read and reset this screen's state after they finish.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.DeleteDialog;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.group.GroupAddActivity;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.ContactSearcher;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The flow splits on mMultiCheckType. Type 0 edits members of the current group through a
 * three-button bottom menu. Types 3 and 4 list all contacts behind a single bottom button, for
 * adding members and for connecting profiles. Types 1 and 2 never stay open.
 */
public class MultiCheckActivity extends MultiCheckBaseActivity {

    /** 탭 색상 변경을 위한 View와 하단 영역 View */
    private TextView moveTabView;
    private TextView copyTabView;
    /**
     * Only inflated and assigned when mMultiCheckType is 0. Other modes leave it null.
     */
    private LinearLayout llBottomMenu;

    /* 다이얼로그 및 동작 제어용 멤버변수 */
    private static String defaultText = "";

    /**
     * Group display name chosen at the end of createListeners. It becomes the type-0 title, part
     * of the search hint, the select-all header text and the group-except confirmation message.
     */
    String title;
    /**
     * The current picker dialog and its body. showGroupSelectDialog replaces these on every call,
     * and onActivityResult reads them right after reopening the picker.
     */
    private MessageDialog groupDialog;
    private View dialogBodyView;
    private ListView groupListView;
    /**
     * Screen density copied in createListeners. It turns the fixed 291 dp list height into pixels
     * when the group picker has more than six groups.
     */
    private float displayDensity;

    /** 빠른 중복 터치 방지를 위한 변수 */
    boolean mBottomMenuBusy = false;
    /** 현재 표시 중인 그룹의 종류 (1: 전체, 2: 즐겨찾기, 3: 프로필, 5: 미분류) */
    private int groupType = 1;
    /**
     * Filled from the "MULTICHECK_TYPE" extra and 0 when the extra is missing. Types 1 and 2
     * forward or finish in onCreateAfterPermission. Types 3 and 4 use the single bottom button.
     * Type 0 uses the edit menu.
     */
    int mMultiCheckType = 0;
    private String pendingMessage;
    ContactSelectAdapter mContactAdapter;

    /**
     * Main-thread handler plus a runnable that hides the bottom notice after 2000 ms. The runnable
     * is created lazily on the first empty-selection tap and reused after that. Whichever of the
     * two runnable classes is created first is the one kept.
     */
    private Handler mMainHandler = null;
    private Runnable mHideNotiRunnable = null;


    /**
     * Group from the "GROUP_ID" extra. In createListeners, -200 means favorites, -300 the profile
     * group and -400 unclassified. Any other value is matched against the ids of custom groups.
     */
    long groupId = 0;
    /**
     * true means checked contacts move to the chosen groups, and false means they are copied. The
     * picker's tabs, doClickBottomMenu and showGroupSelectDialog all set it. onGroupTaskFinished
     * reads it to decide whether to drop the handled rows.
     */
    boolean isMoveMode = true;
    /**
     * When true, initBottomArea shows pendingMessage in the top button. Both values are set by the
     * mode switch in createListeners.
     */
    private boolean mShowPendingMessage = false;

    /**
     * Request code for GroupAddActivity. onActivityResult reopens the group picker for any result
     * with this code.
     */
    private static final int REQ_UI_CODE_ADD_GROUP = 200;

    /**
     * Lets outside objects show the profile-connect confirmation for an already filtered number
     * list.
     */
    static void requestConnectProfiles(MultiCheckActivity activity, ArrayList<String> list) {
        activity.showConnectProfileDialog(list);
    }

    /**
     * Clears the busy flag so the next bottom-menu tap is handled. It always returns false,
     * whatever the state.
     */
    static boolean releaseBottomMenu(MultiCheckActivity activity) {
        activity.mBottomMenuBusy = false;
        return false;
    }

    /**
     * Copies the keys of the adapter's checked-group map into a new list. Later changes to the map
     * do not alter what the caller received.
     */
    static ArrayList<Long> getCheckedGroupIdList(MultiCheckActivity activity) {
        ArrayList<Long> list = new ArrayList<Long>();
        list.addAll(activity.groupAdapter.getCheckedGroupList().keySet());
        return list;
    }

    /**
     * Checked rows are removed only if this condition holds. Types 3 and 4 never remove rows. Type
     * 0 removes them only in move mode, so with a copy into another group the contacts stay listed
     * because they still belong to the current group.
     */
    static void onGroupTaskFinished(MultiCheckActivity activity) {
        if ((activity.mMultiCheckType != 0 || activity.isMoveMode)
                && activity.mMultiCheckType != 3 && activity.mMultiCheckType != 4) {
            // 체크된 항목을 현재 목록에서 제거한다.
            activity.mContactAdapter.setNotifyOnChange(false);
            // Filters a copy rather than removing from contactList while looping over it, which
            // would throw ConcurrentModificationException.
            ArrayList<ContactData> remaining = new ArrayList<ContactData>(activity.contactList);
            for (ContactData contact : activity.contactList) {
                if (activity.mContactAdapter.isCheckedItem(contact)) {
                    remaining.remove(contact);
                }
            }
            activity.contactList = remaining;
            activity.mContactAdapter.setList(activity.contactList, true);
            activity.adapter.setNotifyOnChange(true);
        }
        // After any group task, all checks are cleared and the select-all count and icon, the
        // bottom buttons and the progress dialog are reset, whether or not rows were removed.
        activity.adapter.setCheckItemAll(false);
        activity.adapter.clearCheckedItem();
        activity.adapter.notifyDataSetChanged();
        activity.setSelectAllCount(activity.mContactAdapter.getCheckPossibleCount());
        if (activity.selectCheckBox != null) {
            activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
        }
        activity.refresh();
        activity.updateSelectAllIcon();
        activity.hideProgressDialog();
    }

    /**
     * Looks at each checked contact with profile id 0 whose primary number exists but is not a
     * mobile number. If such a contact has a mobile number anywhere in its number list, that
     * number becomes primary.
     */
    static void setMobileNumbersAsPrimary(MultiCheckActivity activity) {
        long myProfileId = AccountPreferences.getInstance().getMyProfileId();
        for (ContactData contact : (ArrayList<ContactData>) activity.adapter.getCheckItemList()) {
            if (contact.getProfileId() != myProfileId && contact.getProfileId() == 0 && contact.getPrimaryPhoneNumber(true) != null
                    && !TextUtils2.isMobilePhoneNumber(contact.getPrimaryPhoneNumber(true))) {
                int idx = TextUtils2.getIndexOfMobilePhoneNumber(contact.getPhoneNumberList());
                if (idx >= 0) {
                    try {
                        // Loads the full detail record and uses the same index idx into its phone
                        // data list. This relies on getPhoneNumberList and getPhoneDataList
                        // keeping the same order.
                        ContactDetailModel detail = AccountContactStore.getContactDetail(contact.getRawContactId());
                        if (detail != null) {
                            // 휴대폰 번호를 대표 번호로 지정한다.
                            PhoneNumber phone = (PhoneNumber) detail.getPhoneDataList().get(idx);
                            phone.setIsPrimary(1);
                            phone.setEditType(2);
                            ContactCache.getInstance().modifyContact(detail);
                        }
                    } catch (Exception e) { /* DO NOTHING */ }
                }
            }
        }
    }

    /**
     * Raw contact ids of the checked contacts, in the order the adapter's check list returns them.
     */
    static ArrayList<Long> getCheckedRawContactIds(MultiCheckActivity activity) {
        ArrayList<Long> list = new ArrayList<Long>();
        for (ContactData contact : activity.mContactAdapter.getCheckItemList()) {
            list.add(contact.getRawContactId());
        }
        return list;
    }

    /**
     * Returns true only for groupId -200. Callers use it to pick favorite-specific labels, icons
     * and group type instead of the generic group ones.
     */
    final boolean focusSearchField() {
        // 즐겨찾기 그룹 여부
        return groupId == -200L;
    }

    /**
     * Starts this screen unless SyncStateHelper returns true, in which case only the full-sync
     * dialog appears. The two extras written here are the ones onCreateAfterPermission reads back.
     */
    public static void invokeActivity(final Activity activity, final int multiCheckType, final long groupId) {
        if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
            Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(), MultiCheckActivity.class);
            i.putExtra("MULTICHECK_TYPE", multiCheckType);
            i.putExtra("GROUP_ID", groupId);
            activity.startActivity(i);
        }
    }

    /**
     * Same as invokeActivity, but the caller gets a result under requestCode. releaseViews uses
     * request code 903 so that a later RESULT_OK reloads the list.
     */
    public static void invokeActivityForResult(
            final Activity activity, final int multiCheckType, final long groupId, final int requestCode) {
        if (!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
            Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(), MultiCheckActivity.class);
            i.putExtra("MULTICHECK_TYPE", multiCheckType);
            i.putExtra("GROUP_ID", groupId);
            activity.startActivityForResult(i, requestCode);
        }
    }

    @Override
    protected void onCreateAfterPermission(final Bundle savedInstanceState) {
        // Without extras, the fields keep 0. That gives mode 0 on the all-contacts group.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mMultiCheckType = getIntent().getIntExtra("MULTICHECK_TYPE", 0);
            groupId = getIntent().getLongExtra("GROUP_ID", 0);
        }
        // Mode 4 uses SOFT_INPUT_STATE_ALWAYS_HIDDEN, and every other mode uses
        // SOFT_INPUT_STATE_HIDDEN. Both resize the window for the keyboard.
        if (mMultiCheckType == 4) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // mMultiCheckType and groupId are assigned before super runs, so any override the base
        // setup reaches already sees the requested mode.
        super.onCreateAfterPermission(savedInstanceState);

        // Types 1 and 2 never show this screen. A TDialer version code of 0 or of 140 and above
        // only shows an error toast. Any version from 1 to 139 forwards a copy of this intent,
        // extras included, to TransferSelectActivity. Both paths then finish.
        if (mMultiCheckType == 1 || mMultiCheckType == 2) {
            final int version = TPhoneHelper.getTDialerVersionCode(this);
            if (version == 0 || version >= 140) {
                MessageToast.showToastMessage(this, R.string.activity_invoke_error_unknown_source, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(getIntent());
                intent.setClass(TpdApplication.getInstance().getApplicationContext(),
                        TransferSelectActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            // 편집할 연락처가 없으면 종료한다.
            if (contactList.size() == 0) {
                MessageToast.showToastMessage(this, getString(R.string.message_edit_denied), Toast.LENGTH_SHORT, true);
                finish();
            }
        }
    }

    @Override
    protected final ContactSelectAdapter createAdapter() {
        // Creates a new list, fills it from the current groupType and mode, and hands that same
        // list object to the adapter.
        contactList = new ArrayList<ContactData>();
        reloadContactList();

        mContactAdapter = new ContactSelectAdapter(
                getApplicationContext(), R.layout.contact_select_list_item, contactList);
        mContactAdapter.setSearchMode(false);
        return mContactAdapter;
    }

    /**
     * 주어진 검색키에 맞게 컨택트 목록을 검색하여 반환한다.
     */
    @Override
    protected final ArrayList<ContactData> search(final String searchKey, final ContactSearchTask task) {
        // Returns an empty list for a null or empty key, and also when sorting throws. It returns
        // null only when the task was cancelled, so callers must tell the two apart.
        final ArrayList<ContactData> resultList = new ArrayList<ContactData>();
        final ArrayList<ContactData> listToSearch = new ArrayList<ContactData>();
        if (searchKey != null && searchKey.length() > 0) {
            // Matching ignores case and spaces. For example, "Kim Ab" becomes "kimab" before it is
            // handed to ContactSearcher.
            final String matchString = searchKey.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
            listToSearch.clear();
            // Builds its own source list from ContactCache on every call instead of reusing
            // contactList. The filtering follows reloadContactList: mode 3 drops existing members
            // of groupId, and mode 4 drops contacts that cannot be profile-connected.
            if (groupType == 1) {
                listToSearch.addAll(ContactCache.getInstance().getContactList());
                if (mMultiCheckType == 3) {
                    listToSearch.removeAll(ContactCache.getInstance().getContactListByGroupId(groupId));
                } else if (mMultiCheckType == 4) {
                    listToSearch.removeAll(filterNonMobileContacts(listToSearch));
                }

            } else if (groupType == 2) {
                listToSearch.addAll(ContactCache.getInstance().getFavoritedContactList()); // 개인 즐겨찾기
            } else {
                List<ContactData> listByGroup;
                // Unlike reloadContactList, a failing group lookup here searches an empty list
                // instead of propagating the exception.
                try {
                    listByGroup = ContactCache.getInstance().getContactListByGroupId(groupId);
                } catch (Exception e) {
                    listByGroup = new ArrayList<ContactData>();
                }
                listToSearch.addAll(listByGroup);
            }
            for (ContactData dto : listToSearch) {
                // The cancel flag is checked before each contact, so a newer search can stop this
                // loop partway through.
                if (task.cancelled) {
                    resultList.clear();
                    return null;
                }
                final ContactData contactData = ContactSearcher.getMatchContact(dto, matchString, null);
                if (contactData != null) {
                    resultList.add(contactData);
                }
            }
            try {
                Collections.sort(resultList, ContactSearcher.CONTACT_COMPARATOR);
            } catch (Exception e) {
                resultList.clear();
            }
        }
        return resultList;
    }

    /**
     * 그룹 멤버 추가와 프로필 연결 모드에서만 하단 버튼을 표시한다.
     */
    @Override
    protected final boolean isBottomButtonVisible() {
        return (mMultiCheckType == 3)
                || (mMultiCheckType == 4);
    }

    @Override
    protected final ArrayList<ContactData> getContactList() {
        return contactList;
    }

    @Override
    protected final void initBottomArea(final FrameLayout baseBottomAreaFrameLayout) {
        // Mode 0 inflates the edit menu. Its views are handed to the CheckMode enum constants,
        // which every instance shares, so each call rebinds them to this screen's views.
        if (mMultiCheckType == 0) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View bottomArea = inflater.inflate(R.layout.multicheck_bottom_area, baseBottomAreaFrameLayout);
            llBottomMenu = (LinearLayout) bottomArea.findViewById(R.id.llBottomMenu);

            CheckMode.SELECT.setLayout(bottomArea.findViewById(R.id.llGroupMod));
            CheckMode.EXCEPT.setLayout(bottomArea.findViewById(R.id.llGroupExcept));
            CheckMode.DELETE.setLayout(bottomArea.findViewById(R.id.llGroupDel));
            CheckMode.SELECT.setIcon(bottomArea.findViewById(R.id.btnGroupMod));
            CheckMode.SELECT.setText(bottomArea.findViewById(R.id.tvGroupMod));
            CheckMode.EXCEPT.setIcon(bottomArea.findViewById(R.id.btnGroupExcept));
            CheckMode.EXCEPT.setText(bottomArea.findViewById(R.id.tvGroupExcept));
            // For favorites, the exclude button is labelled and drawn as "remove from favorites"
            // instead of "remove from group".
            if (focusSearchField()) {
                CheckMode.EXCEPT.text.setText(R.string.multi_favorite_except);
                CheckMode.EXCEPT.icon.setBackgroundResource(
                        R.drawable.bottom_menu_group_except_favorite_selector
                );
            } else {
                CheckMode.EXCEPT.text.setText(R.string.multi_contactexcept);
                CheckMode.EXCEPT.icon.setBackgroundResource(
                        R.drawable.bottom_menu_group_except_selector
                );
            }
            CheckMode.DELETE.setIcon(bottomArea.findViewById(R.id.btnGroupDel));
            CheckMode.DELETE.setText(bottomArea.findViewById(R.id.tvGroupDel));

            CheckMode.SELECT.layout.setOnClickListener(buttonClickListener);
            CheckMode.EXCEPT.layout.setOnClickListener(buttonClickListener);
            CheckMode.DELETE.layout.setOnClickListener(buttonClickListener);

            // The add-group block is always hidden in this menu.
            final int groupMainLayoutVisibility = View.GONE;

            bottomArea.findViewById(R.id.llGroupAddMain).setVisibility(groupMainLayoutVisibility);
            // Exclude is hidden for the all-contacts, profile and unclassified groups, where
            // removing membership has no meaning. It stays visible for favorites and custom
            // groups.
            if (groupType == 1 || groupType == 3
                    || groupType == 5) {
                bottomArea.findViewById(R.id.llGroupExceptMain).setVisibility(View.GONE);

            } else {
                bottomArea.findViewById(R.id.llGroupExceptMain).setVisibility(View.VISIBLE);
            }
            bottomArea.findViewById(R.id.llGroupModMain).setVisibility(View.VISIBLE);
            ((TextView) bottomArea.findViewById(R.id.tvGroupDel)).setText(R.string.multi_contactdel);

            llBottomMenu.setVisibility(View.VISIBLE);
            // The title is cut to 12 bytes with "..." before it goes into the search hint.
            setHint(getString(R.string.search_hint_multi_check_format, TextUtils2.cutByteLength(title, 12, "...")));
        } else if (mMultiCheckType == 3) {
            if (focusSearchField()) {
                setBottomButtonText(getString(R.string.multi_add_favorite_btn_label));
            } else {
                setBottomButtonText(getString(R.string.multi_contactadd_btn_label));
            }
        } else if (mMultiCheckType == 4) {
            setBottomButtonText(getString(R.string.multi_profileconnect));
            setHint(getString(R.string.search_hint_multi_check_format, TextUtils2.cutByteLength(title, 12, "...")));
        }

        // The top button only appears when createListeners set mShowPendingMessage. That happens
        // for mode 0 on the profile, favorites and custom groups.
        if (mShowPendingMessage) {
            showTopButton(pendingMessage);
        }
        String countInfo = title;
        // With select-all disabled, the header shows the all-contacts text carrying the group
        // title.
        if (selectAllEnable == false) {
            selectAllText.setText(getString(R.string.multicheck_header_text_all_contacts, countInfo));
        }
        setSelectAllCount(mContactAdapter.getCheckPossibleCount());
    }

    @Override
    protected final String getTitleText() {
        // Mode 0 shows the group name. Mode 3 shows the add-to-favorites or add-contact label.
        // Mode 4 shows the all-contacts label. Any other mode shows the generic select-contact
        // title.
        return mMultiCheckType == 0 ? title :
                mMultiCheckType == 3 ?
                        (
                                focusSearchField() ? getString(R.string.multi_add_favorite)
                                        : getString(R.string.multi_contactadd)) :
                        mMultiCheckType == 4
                                ? getString(R.string.group_item_allContacts)
                                : getString(R.string.title_select_contact);
    }

    /**
     * groupAdapter is recreated by each showGroupSelectDialog. checkedGroupIds is a snapshot of
     * the checked group ids that survives the GroupAddActivity round trip and saved instance
     * state.
     */
    GroupListAdapter groupAdapter;
    HashSet<Long> checkedGroupIds;
    @Override
    protected final void createListeners() {
        super.createListeners();
        mMainHandler = TpdApplication.getInstance().getMainHandler();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        displayDensity = dm.density;

        // Loads the custom groups first, because the loop below needs them to resolve a group id
        // that is not one of the fixed negative ids.
        resetGroupList();
        groupList.addAll(ContactCache.getInstance().getCustomGroupList(true));

        String groupName = getString(R.string.group_item_allContacts);
        if (focusSearchField()) {
            groupType = 2;
            groupName = getString(R.string.group_item_favorite);
        } else if (groupId == -300L) {
            groupType = 3;
            groupName = getString(R.string.group_item_profile);
        } else if (groupId == -400L) {
            groupType = 5;
            groupName = getString(R.string.group_item_unclassified);
        } else {
            // A custom group takes its type and title from its GroupModel. With no match,
            // groupType stays 1 and the all-contacts name is used.
            for (GroupModel dto : groupList) {
                if (groupId == dto.getId()) {
                    groupType = dto.getGroupType();
                    groupName = dto.getTitle();
                    break;
                }
            }
        }
        // Mode 0 per group: the profile group disables select-all and asks for a profile
        // connection. All contacts and unclassified disable select-all without a message.
        // Favorites and custom groups enable select-all and offer adding.
        switch (mMultiCheckType) {
            case 0:
                if (groupId == -300L) {
                    this.selectAllEnable = false;
                    mShowPendingMessage = true;
                    pendingMessage = getString(R.string.multi_do_connect_profile);
                } else if (groupId == 0 || groupId == -400L) {
                    this.selectAllEnable = false;
                    mShowPendingMessage = false;
                } else if (groupId == -200L) {
                    this.selectAllEnable = true;
                    mShowPendingMessage = true;
                    pendingMessage = getString(R.string.multi_add_favorite);
                } else {
                    this.selectAllEnable = true;
                    mShowPendingMessage = true;
                    pendingMessage = getString(R.string.multi_contactadd);
                }
                break;
            // Mode 3 always lists all contacts, whatever groupId is. For example, with groupId 42
            // the list shows all contacts minus the members of group 42, removed in
            // reloadContactList.
            case 3:
                groupType = 1;
                groupName = getString(R.string.group_item_allContacts);
                this.selectAllEnable = true;
                mShowPendingMessage = false;
                break;
            // Mode 4 also forces the all-contacts view, then falls through so that select-all and
            // the top message are off.
            case 4:
                groupType = 1;
                groupName = getString(R.string.group_item_allContacts);
                // FALL THROUGH
            default:
                this.selectAllEnable = false;
                mShowPendingMessage = false;
                break;
        }
        title = groupName;
    }

    @Override
    protected final void initViews() {
        super.initViews();
    }

    @Override
    protected final void onBottomSubClick() {
        hideKeypad();
        if (getCheckedCount() > 0) {
            isMoveMode = true;
            if (mMultiCheckType == 3) {
                startAddTask();
            } else if (mMultiCheckType == 4) {
                isMoveMode = false;
                // Profile connection requires the user's own profile name. Without it, only the
                // fill-name popup appears.
                if (!ProfileDao.isMyProfileNameFilled()) {
                    ProfileMyEditActivity.showFillMyProfileNamePopup(this);
                } else {
                    final long myProfileId = AccountPreferences.getInstance().getMyProfileId();
                    final ArrayList<String> profileNumbers = new ArrayList<String>();
                    // Bitmask of failure reasons. 0x10 is a null entry, 0x8 the user's own
                    // profile, 0x1 a contact already linked to another profile, 0x4 a contact with
                    // no mobile number and 0x2 a number requested too recently. Every non-null
                    // checked contact either adds one number or sets one bit.
                    int errorCauses = 0;

                    for (ContactData c : (ArrayList<ContactData>) adapter.getCheckItemList()) {
                        if (c == null) {
                            errorCauses |= 0x10;
                            continue;
                        }
                        // Reads the cached contact by raw id, so the checks use the cache's
                        // current data rather than the adapter's row object.
                        ContactData profile = ContactCache.getInstance().getContactById(c.getRawContactId());
                        if (profile.getProfileId() == myProfileId) {
                            errorCauses |= 0x8;
                        } else if (profile.getProfileId() != 0) {
                            errorCauses |= 0x1;
                        } else if (profile.getPrimaryPhoneNumber(true) == null) {
                            errorCauses |= 0x4;
                        } else if (!TextUtils2.isMobilePhoneNumber(profile.getPrimaryPhoneNumber(true))) {
                            // The primary number is not a mobile number, so the first mobile
                            // number in the list is used, stripped of dashes, both for the
                            // pending-request check and for the result list.
                            final int idx = TextUtils2.getIndexOfMobilePhoneNumber(profile.getPhoneNumberList());
                            if (idx < 0) {
                                errorCauses |= 0x4;
                            } else {
                                final String mobile =
                                        (String) profile.getPhoneNumberList().get(idx);
                                if (ProfileConnectionPendingRequests
                                        .isAlreadyRequestedButTimeElapsedLittle(PhoneNumberHelper
                                                .getNormalNumberWithoutDash(mobile))) {
                                    errorCauses |= 0x2;
                                } else {
                                    profileNumbers.add(PhoneNumberHelper.getNormalNumberWithoutDash(mobile));
                                }
                            }
                        } else {
                            // Here the primary number is already a mobile number and is passed on
                            // as returned, without the dash stripping used in the branch above.
                            if (ProfileConnectionPendingRequests
                                    .isAlreadyRequestedButTimeElapsedLittle(profile.getPrimaryPhoneNumber(true))) {
                                errorCauses |= 0x2;
                            } else {
                                profileNumbers.add(profile.getPrimaryPhoneNumber(true));
                            }
                        }
                    }

                    Pair<Integer, ArrayList<String>> resultPair =
                            new Pair<Integer, ArrayList<String>>(errorCauses, profileNumbers);
                    int causeCode = resultPair.first;
                    ArrayList<String> profiles = resultPair.second;

                    // When nothing can be connected, the own-profile bit is dropped so the message
                    // reflects the other causes. For example, 0x8|0x4 = 0xC becomes 0x4 and looks
                    // up "..._cannot_connect_4", while 0x8 alone becomes 0 and looks up
                    // "..._cannot_connect_0".
                    if (profiles.size() == 0) {
                        if ((causeCode & 0x8) != 0) {
                            if (causeCode == 0x8) {
                                causeCode = 0x0;
                            } else {
                                causeCode -= 0x8;
                            }
                        }
                        final String errMessage;
                        final int id = getResources().getIdentifier(
                                "multi_confirm_group_profile_cannot_connect_" + causeCode,
                                "string", getApplicationContext().getPackageName()
                        );
                        // getIdentifier returns 0 when no string has that name, so cause
                        // combinations without their own resource fall back to the generic
                        // message.
                        if (id <= 0) {
                            errMessage = getString(R.string.multi_confirm_group_profile_cannot_connect);
                        } else {
                            errMessage = getString(id);
                        }
                        CommonDialogBuilder builder = new CommonDialogBuilder(this);
                        builder.setDialogType(100);
                        builder.setCancelable(true);
                        builder.setMessage(errMessage);
                        builder.setNeutralButton(getString(R.string.confirm), null);
                        builder.create().show();
                    } else if (profiles.size() < adapter.getCheckItemCount()) {
                        CommonDialogBuilder builder = new CommonDialogBuilder(this);
                        builder.setDialogType(100);
                        builder.setCancelable(true);
                        builder.setMessage(getString(R.string.multi_confirm_group_profile_can_connect));
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.setPositiveButton(getString(R.string.confirm), new ConfirmDeleteClickListener(this, profiles));
                        builder.create().show();
                    } else if (profiles.size() == adapter.getCheckItemCount()) {
                        showConnectProfileDialog(profiles);
                    }
                }
            }
        }
    }

    ArrayList<ContactData> contactList = null;

    /**
     * 현재 그룹 종류와 모드에 맞게 연락처 목록을 다시 구성한다.
     */
    private void reloadContactList() {
        // Refills the same list object in place, because the adapter was created around it. The
        // profile, unclassified and custom groups all go through getContactListByGroupId with
        // groupId, for example -300.
        contactList.clear();
        if (groupType == 1) {
            contactList.addAll(ContactCache.getInstance().getContactList());
            if (mMultiCheckType == 3) {
                final List<ContactData> containedContacts =
                        ContactCache.getInstance().getContactListByGroupId(groupId);
                contactList.removeAll(containedContacts);
            } else if (mMultiCheckType == 4) {
                contactList.removeAll(filterNonMobileContacts(contactList));
            }

        } else if (groupType == 2) {
            contactList.addAll(ContactCache.getInstance().getFavoritedContactList()); // 개인 즐겨찾기

        } else {
            contactList.addAll(ContactCache.getInstance().getContactListByGroupId(groupId));
        }
    }

    /**
     * Returns the contacts that mode 4 must exclude: those already linked to a profile, those
     * without a primary number and those with no mobile number at all. Null entries are skipped
     * and never returned. A contact is kept if it is unlinked and has a mobile number, either as
     * primary or elsewhere in its list.
     */
    private static List<ContactData> filterNonMobileContacts(final List<ContactData> listToSearch) {
        final ArrayList<ContactData> candid = new ArrayList<ContactData>();
        for (ContactData c : listToSearch) {
            if (c != null) {
                if (c.getProfileId() != 0) {
                    candid.add(c);
                } else if (c.getPrimaryPhoneNumber(true) == null) {
                    candid.add(c);
                } else if (!TextUtils2.isMobilePhoneNumber(c.getPrimaryPhoneNumber(true))) {
                    final int idx =
                            TextUtils2.getIndexOfMobilePhoneNumber(c.getPhoneNumberList());
                    if (idx < 0) {
                        //일반번호 전용 연락처
                        candid.add(c);
                    }
                }
            }
        }
        return candid;
    }

    @Override
    protected final boolean releaseViews(View v) {
        // Only views the base class did not handle are processed here. The method reports every
        // click as handled by returning true.
        if (true != super.releaseViews(v)) {
            switch (v.getId()) {
                // 수정 탭을 위한 하단 영역의 버튼들
                case R.id.llGroupDel:
                case R.id.llGroupMod:
                case R.id.llGroupExcept: {
                    // With nothing checked, a notice is shown for 2000 ms. Pending hide callbacks
                    // are removed first, so repeated taps restart the timer instead of stacking.
                    if (mContactAdapter.getCheckItemCount() == 0) {
                        if (mMainHandler != null) {
                            mMainHandler.removeCallbacks(mHideNotiRunnable);
                        }
                        if (mHideNotiRunnable == null) {
                            mHideNotiRunnable = new HideViewRunnable(this);
                        }
                        bottomNoticeText.setVisibility(View.VISIBLE);
                        bottomNoticeText.setText(Html.fromHtml(getString(R.string.multi_bottom_noti)));
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(mHideNotiRunnable, 2000);
                        }
                    } else {
                        doClickBottomMenu(v);
                    }
                }
                break;
                // 그룹 선택 팝업 상단의 이동, 복사 탭
                case R.id.tvMove: {
                    // The selected tab gets the tab background and white text, and the other tab
                    // turns white with black text. isMoveMode follows the selection.
                    isMoveMode = true;
                    moveTabView.setBackgroundResource(R.drawable.popup_bg_tap);
                    moveTabView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    copyTabView.setBackgroundResource(R.color.color_ffffff);
                    copyTabView.setTextColor(getResources().getColor(R.color.color_000000));
                }
                break;
                case R.id.tvCopy: {
                    isMoveMode = false;
                    moveTabView.setBackgroundResource(R.color.color_ffffff);
                    moveTabView.setTextColor(getResources().getColor(R.color.color_000000));
                    copyTabView.setBackgroundResource(R.drawable.popup_bg_tap);
                    copyTabView.setTextColor(getResources().getColor(R.color.color_ffffff));
                }
                break;
                // 새 그룹 추가 버튼
                case R.id.tvAddGroup: {
                    // Saves the current group checks before leaving, because the picker is
                    // dismissed here and rebuilt when the new-group screen returns.
                    checkedGroupIds = new HashSet<Long>(groupAdapter.getCheckedGroupList().keySet());
                    Intent addGroupIntent = new Intent(getApplicationContext(), GroupAddActivity.class);
                    startActivityForResult(addGroupIntent, REQ_UI_CODE_ADD_GROUP);
                    PhoneBookUtils.dismissDialog(groupDialog);
                }
                break;
                // 그룹의 멤버 추가 관련 처리
                case R.id.llGroupAdd: {
                    if (mContactAdapter.getCheckItemCount() == 0) {
                        if (mMainHandler != null) {
                            mMainHandler.removeCallbacks(mHideNotiRunnable);
                        }
                        if (mHideNotiRunnable == null) {
                            mHideNotiRunnable = new HideViewDelayedRunnable(this);
                        }
                        bottomNoticeText.setVisibility(View.VISIBLE);
                        bottomNoticeText.setText(Html.fromHtml(getString(R.string.multi_bottom_noti)));
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(mHideNotiRunnable, 2000);
                        }
                    } else {
                        isMoveMode = true;
                        startAddTask();
                    }

                }
                break;
                // The profile group opens profile recommendations. Any other group reopens this
                // screen in mode 3 for the same group. Both use request 903, so RESULT_OK reloads
                // the list.
                case R.id.topButtonArea: {
                    // 프로필 연락처 보기의 경우 프로필 연결 화면을 띄운다
                    if (groupType == 3) {
                        RecommendProfileActivity.invokeActivityForResult(this, 903);
                    } else {
                        // 멀티선택화면의 경우 본 액티비티를 다시 부름
                        invokeActivityForResult(this, 3,
                                groupId, 903
                        );
                    }
                }
                break;
            }
        }
        return true;
    }

    public void doClickBottomMenu(View v) {
        // Runs at most one action until releaseBottomMenu clears the flag. isMoveMode is reset to
        // move before each action.
        if (!mBottomMenuBusy) {
            mBottomMenuBusy = true;
            isMoveMode = true;
            switch (v.getId()) {
                // MULTI_CHECK_TYPE_MODIFY를 위한 구현
                case R.id.llGroupMod: // 그룹이동 버튼.
                {
                    showGroupSelectDialog();

                }
                break;
                case R.id.llGroupDel: {
                    // The plural message uses the checked count both to pick the form and as the
                    // value. For example, 3 checked contacts use the plural form for 3.
                    final TaskFinishedListener listener = new TaskFinishedListener(this);
                    final int checkItemCount = adapter.getCheckItemCount();
                    final String message = getResources().getQuantityString(R.plurals.multi_confirm_group_delete,
                            checkItemCount,
                            checkItemCount
                    );
                    DeleteDialog.getInstanceForMultipleDelete(this, message,
                            adapter.getCheckItemList(), listener, 4
                    ).show();
                }
                break;
                case R.id.llGroupExcept: {
                    // This local title shadows the field. The confirmation message reads the group
                    // name through this.title.
                    int title = focusSearchField() ?
                            R.string.multi_favorite_except
                            : R.string.multi_contactexcept;
                    new CommonDialogBuilder(this)
                            .setTitle(title)
                            .setDialogType(100)
                            .setCancelable(true)
                            .setMessage(getResources().getQuantityString(R.plurals.multi_confirm_group_except,
                                    mContactAdapter.getCheckItemCount(),
                                    mContactAdapter.getCheckItemCount(),
                                    this.title
                            ))
                            .setMessageSub(R.string.multi_confirm_group_except_sub)
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new ModeClickListener(this))
                            .show();
                }
                break;
                default:
                    break;
            }
            // Every handled tap schedules a ReloadRunnable 500 ms later, whichever button was
            // pressed.
            v.postDelayed(new ReloadRunnable(this), 500);
        }
    }

    /**
     * Turns change notifications off while rebuilding, so the list is redrawn once at the end
     * instead of once for each change, then updates the select-all count.
     */
    final void refreshContactList() {
        mContactAdapter.setNotifyOnChange(false);
        reloadContactList();
        mContactAdapter.setList(contactList, true);
        mContactAdapter.setNotifyOnChange(true);
        mContactAdapter.notifyDataSetChanged();
        setSelectAllCount(mContactAdapter.getCheckPossibleCount());
    }

    /**
     * After the list was rebuilt, the select-all icon, the bottom menu and the selection bar follow
     * the new list.
     */
    private void onContactListReloaded() {
        updateSelectAllIcon();
        refresh();
        updateSelectInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled new-group screen reopens the picker, and the checks saved in checkedGroupIds
        // are restored.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case REQ_UI_CODE_ADD_GROUP: {
                    showGroupSelectDialog();
                }
                break;
                default:
                    break;
            }
        } else {
            long selectedId = -1;
            switch (requestCode) {
                case REQ_UI_CODE_ADD_GROUP: {
                    // After a group is created, the groups are reloaded and the returned id is
                    // added to the saved checks. The picker is rebuilt, its confirm button
                    // enabled, and the list scrolled to the last row.
                    resetGroupList();
                    groupList.addAll(ContactCache.getInstance().getCustomGroupList(true));
                    if (data != null) {
                        selectedId = data.getLongExtra("GROUP_ID", -1);
                        checkedGroupIds.add(selectedId);
                    }
                    showGroupSelectDialog(); // refresh

                    groupDialogBuilder.setPositiveButtonEnabled(true);
                    groupAdapter.notifyDataSetChanged();
                    if (selectedId != -1) {
                        groupListView.setSelection(groupAdapter.getCount() - 1);
                    }
                }
                break;
                // RESULT_OK from the add-members or profile screen rebuilds the list and syncs the
                // select-all icon, the bottom buttons and the selection bar.
                case 903: {
                    refreshContactList();
                    onContactListReloaded();
                }
                break;
            }
            // The base class's onActivityResult is reached only on the RESULT_OK path.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceStateAfterPermission(final Bundle outState) {
        super.onSaveInstanceStateAfterPermission(outState);
        // Stores the checked group ids as a Serializable HashSet, which may be null if the picker
        // was never left for GroupAddActivity.
        outState.putSerializable("mCheckedGroupIdSet", checkedGroupIds);
    }

    @Override
    public void onRestoreInstanceStateAfterPermission(final Bundle savedInstanceState) {
        super.onRestoreInstanceStateAfterPermission(savedInstanceState);
        checkedGroupIds = (HashSet<Long>) savedInstanceState.getSerializable("mCheckedGroupIdSet");
    }

    /*##################################
     * 액티비티 생명 주기 중 일부 함수의 오버라이드
     * ##################################**/
    @Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();
        // The refresh receiver is registered on resume and removed on pause, so contact-list
        // refresh broadcasts are received only while the screen is in the foreground.
        IntentFilter filter = new IntentFilter("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
        BroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onPauseAfterPermission() {
        super.onPauseAfterPermission();
        try {
            // Exceptions from unregistering are ignored, so pausing continues either way.
            BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) { /* DO NOTHING */ }
    }

    private BroadcastReceiver refreshReceiver = new RefreshContactsReceiver(this);

    @Override
    protected final void refresh() {
        // In mode 0, the three edit buttons are enabled together as soon as any contact is
        // checked. Modes 3 and 4 enable only the single bottom button.
        if (mMultiCheckType == 0) {
            boolean checkItemAvailable = adapter.getCheckItemCount() != 0;
            for (final CheckMode config : CheckMode.values()) {
                config.setAvailable(checkItemAvailable);
            }
        } else if ((mMultiCheckType == 3 ||
                mMultiCheckType == 4)) {
            bottomSubButton.setEnabled(mContactAdapter.getCheckItemCount() != 0);
        }
    }

    private void showGroupSelectDialog() {
        // 그룹 선택 다이얼로그 생성
        groupDialogBuilder = new CommonDialogBuilder(this);
        groupDialogBuilder.setTitle(R.string.multi_groupselect);
        groupDialogBuilder.setDialogType(101);
        groupDialogBuilder.setCancelable(true);
        groupDialogBuilder.setPositiveButtonEnabled(false);
        groupDialogBuilder.setVisibleTitleLine(View.GONE);
        groupDialogBuilder.setNegativeButton(R.string.cancel, new ClearSelectionClickListener(this));
        groupDialogBuilder.setPositiveButton(R.string.confirm, new ExecuteClickListener(this));
        groupDialogBuilder.setOnCancelListener(new ClearOnCancelListener(this));
        // 빌더의 body에 표현될 layout 전개
        dialogBodyView = groupDialogBuilder.setBodyView(R.layout.common_dialog_custom_group);
        groupDialog = groupDialogBuilder.show();
        if (dialogBodyView != null) {
            /* body view의 자식 클릭 동작 처리를 위해 레이아웃의 자식 뷰를 가져옴 */
            groupListView = (ListView) dialogBodyView.findViewById(R.id.listview);
            moveTabView = (TextView) dialogBodyView.findViewById(R.id.tvMove);
            copyTabView = (TextView) dialogBodyView.findViewById(R.id.tvCopy);

            dialogBodyView.findViewById(R.id.tvAddGroup).setOnClickListener(buttonClickListener);
            moveTabView.setOnClickListener(buttonClickListener);
            copyTabView.setOnClickListener(buttonClickListener);

            // More than six groups caps the list height at 291 dp. For example, a density of 3.0
            // gives 873 px.
            if (groupList.size() > 6) {
                groupListView.getLayoutParams().height = (int) (291 * displayDensity);
            }

            // The fixed groups hide the move and copy tabs and force a mode: copy for all
            // contacts, favorites and profile, and move for unclassified. Custom groups keep the
            // tabs and the current isMoveMode.
            if (groupType == 1 || groupType == 2
                    || groupType == 3 || groupType == 5) {
                dialogBodyView.findViewById(R.id.llTopMenu).setVisibility(View.GONE);
                if (groupType != 5) {
                    isMoveMode = false;
                } else {
                    isMoveMode = true;
                }
            }

            if (groupList != null) {
                groupAdapter = new GroupListAdapter(
                        getApplicationContext(), groupList, buttonClickListener
                );
                groupAdapter.setCurrentGroupID(groupId);
                // Restores the earlier checks by rebuilding the adapter's checked map from
                // checkedGroupIds. Ids no longer present in groupList are dropped.
                if (checkedGroupIds != null) {
                    groupAdapter.getCheckedGroupList().clear();
                    for (GroupModel dto : groupList) {
                        if (checkedGroupIds.contains(dto.getId())) {
                            groupAdapter.getCheckedGroupList().put(dto.getId(), dto);
                        }
                    }
                }
                if (groupList.size() > 6) {
                    groupListView.getLayoutParams().height = (int) (291 * displayDensity);
                }
                groupListView.setAdapter(groupAdapter);
            }

            // Item taps go to GroupItemClickListener. It is set after the adapter, so the listener
            // can see the restored checks.
            groupListView.setOnItemClickListener(new GroupItemClickListener(this));

            if (groupAdapter.getCheckedGroupList().size() > 0) {
                groupDialogBuilder.setPositiveButtonEnabled(true);
            } else {
                groupDialogBuilder.setPositiveButtonEnabled(false);
            }
        }
    }

    private void startAddTask() {
        // Runs ContactGroupTask on the checked contacts. onGroupTaskFinished is the static helper
        // that clears the selection afterwards.
        ContactGroupTask task = new ContactGroupTask(this);
        task.execute(104);
    }

    /**
     * Keeps the same list instance when one exists, so holders of groupList see the reloaded
     * groups.
     */
    private void resetGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<GroupModel>();
        } else {
            groupList.clear();
        }
    }

    ArrayList<GroupModel> groupList = null;
    CommonDialogBuilder groupDialogBuilder;

    private void showConnectProfileDialog(final ArrayList<String> profileList) {
        // The dialog appears only when PhoneBookUtils.isEmptyList reports the list as non-empty.
        // The plural message uses the number count, and Yes hands that same list to
        // ConnectProfilesClickListener.
        if (!PhoneBookUtils.isEmptyList(profileList)) {
            // 프로필 연결 확인 Dialog 표시
            CommonDialogBuilder builder = new CommonDialogBuilder(this);
            builder.setDialogType(100);
            builder.setCancelable(true);
            builder.setTitle(R.string.add_profile_connected);
            builder.setMessage(getResources().getQuantityString(R.plurals.multi_confirm_group_profile_connect,
                    profileList.size(),
                    profileList.size()
            ));
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, new ConnectProfilesClickListener(this, profileList));
            builder.show();
        }
    }
}
