/*
 * Shows the detail screen for a group call entry identified by the GROUP_CALL_INFO string; the
 * intent also carries a CALL_LOG_ID_LIST. onCreateAfterPermission starts GroupCallMemberLoadTask,
 * reloads the page and registers a call-log receiver, which onDestroyAfterPermission unregisters.
 * initView fills the group section only when members is non-empty. Call logs are queried by the
 * groupCallInfo string, and the static helpers show the group-call choice popup and open target
 * selection with the members' numbers joined by ':'.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.CallerInfo;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 그룹통화 연락처 상세 Activity
 * 
 */
public class GroupCallProfileDetailActivity extends ProfileDetailBaseActivity {

    private SingleClickListener singleClickListener = new GroupCallProfileClickListener(this);
    /**
     * initView checks this with isEmptyList before use, while selectGroupCallTargets iterates it
     * and getDisplayName indexes it directly, so those two need it loaded.
     */
    ArrayList<CallerInfo> members;
    String groupCallInfo;

    /**
     * 그룹통화 / 참여자 추가 선택 팝업 표시
     */
    static void showGroupCallPopup(GroupCallProfileDetailActivity activity) {

        StatManager.getInstance()
                .addClickAction(GroupCallProfileDetailActivity.class.getSimpleName(), "GPGC");
        // The popup offers two choices, calling the group or adding participants. Taps go to
        // GroupCallDialogListener, and the cancel button has no listener.
        new ListDialogBuilder(activity, 4)
                .setTitle(R.string.profile_pop_group_call)
                .addData(R.string.profile_popup_do_group_call,
                        R.drawable.popup_icon_profile_groupcall_selector)
                .addData(R.string.profile_popup_add_group_call_participants,
                        R.drawable.popup_icon_profile_groupcall_add_selector)
                .setNeutralButton(R.string.cancel, null)
                .setOnDialogListItemClickListener(new GroupCallDialogListener(activity)).show();
    }

    /**
     * 멤버 전화번호를 ':' 로 연결하여 그룹통화 대상 선택 화면 호출
     */
    static void selectGroupCallTargets(GroupCallProfileDetailActivity activity) {

        ArrayList<String> phoneNumbers = new ArrayList<String>();
        for (CallerInfo member : activity.members) {
            // Uses each member's normalized number so the joined string matches the form used for
            // target selection.
            phoneNumbers.add(member.getNormalizedPhoneNumber());
        }
        GroupCallLauncher.invokeGroupCallTargetSelect(activity,
                PhoneBookUtils.getConcatenatedString(phoneNumbers, ":"));
    }

    /**
     * 그룹통화 연락처 상세 Activity 호출
     * 
     * @param activity
     * @param groupCallInfo
     * @param callLogIdList
     */
    public static void invokeActivity(Activity activity, String groupCallInfo,
            ArrayList<Long> callLogIdList) {

        Intent intent = new Intent(activity, GroupCallProfileDetailActivity.class);
        intent.putExtra("GROUP_CALL_INFO", groupCallInfo);
        intent.putExtra("CALL_LOG_ID_LIST", callLogIdList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateAfterPermission(final Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        new GroupCallMemberLoadTask(this).execute();

        reloadInitialPage();

        // Registers unconditionally, unlike the Exchange screen; onDestroyAfterPermission always
        // unregisters, so the calls stay paired.
        registerCallLogReceiver();
    }

    @Override
    protected void onDestroyAfterPermission() {
        super.onDestroyAfterPermission();

        unregisterCallLogReceiver();
    }

    @Override
    protected final void initParamData() {

        Intent intent = getIntent();
        groupCallInfo = intent.getStringExtra("GROUP_CALL_INFO");

        // Tells the base class to skip loading blocked numbers for this screen.
        skipBlockedNumbersLoad = true;

        mSingleClickListener = singleClickListener;
    }

    @Override
    protected final void initView() {

        // GNB 설정
        mCommonTopMenu.setTitle(R.string.group_profile_title);
        showAddRightButton();

        // 멤버 데이터가 있을 경우에만 그룹통화 화면 설정
        if (!PhoneBookUtils.isEmptyList(members)) {

            // Primary View
            normalPrimarySection.setVisibility(View.GONE);

            // Group Call Primary View
            groupCallSection.setVisibility(View.VISIBLE);

            // 이미지 설정
            DownQualityImages.setImageViewWithDownQualityInOOM(mImageBG,
                    R.drawable.profile_img_default_groupcall);

            // 멤버 이름 및 인원수 설정
            groupCallNameText.setText(getDisplayName());
            int memberCount = members.size();
            // The plural resource receives memberCount twice: once to choose the quantity form and
            // once as the format argument shown in the text.
            groupCallCountText.setText(getResources().getQuantityString(R.plurals.member_count,
                    memberCount, memberCount));

            // 멤버 이름 및 전화번호 데이터 설정
            for (CallerInfo member : members) {
                addGroupCallInfo(member);
            }
        }
    }

    @Override
    protected final void showMoreMenuPopup() {

        // 더보기 팝업 메닌용 Dialog 표시
        DropdownMenuBuilder builder = new DropdownMenuBuilder(this);
        setMenuPosition(builder);

        // Offers only the call-log pick and delete items, with no block item.
        addPickCallLogMenuItem(builder);

        addDeleteCallLogMenuItem(builder);

        builder.setItemClickListner(new GroupCallProfileDialogListener(this));
        loadingDialog = builder.show();
    }

    @Override
    protected final List<PhonebookEntry> getCallLogs(CallLogType logType, int offset) {

        // Call logs are fetched by the groupCallInfo string instead of phone numbers, with offset
        // paging and the chosen log type.
        return CallLogManager.getInstance().getGroupCallLogList(groupCallInfo,
                offset, logType);
    }

    @Override
    protected final String getDisplayName() {

        return members.get(1).getName();
    }

    @Override
    protected final void openCallLogDelete() {

        // Passes the current callLogFilter and groupCallInfo with request code 107.
        ProfileCallLogDeleteActivity.invokeActivityForResult(this, callLogFilter, groupCallInfo,
                107);
    }

    @Override
    protected final void showCallLogFilterDialog(CallLogType callLogType,
            CallLogTypeListener itemClickListener) {

        // 그룹통화는 메시지 항목 제외
        createCallLogFilterDialog(callLogType, itemClickListener)
                .removeData(CallLogType.MESSAGE.getId()).show();
    }
}
