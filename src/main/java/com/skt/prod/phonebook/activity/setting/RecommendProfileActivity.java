/*
 * Lists recommended contacts whose profiles can be connected, and lets the user connect one of
 * them or all. onCreateAfterPermission builds a ListView with a header (count and connect-all) and
 * a footer holding the empty, network-error and progress panels, then starts ProfileLoadTask. The
 * static helpers switch those panels as the tasks report back. A connect request refills
 * connectTargetList and runs a single ProfileConnectTask, but only once the user's own profile
 * name is filled. loadTask and connectTask act as one-at-a-time guards, and profileConnected
 * decides whether finish() reports RESULT_OK.
 */
package com.skt.prod.phonebook.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.comm.lib.database.row.PhoneData;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;

/**
 * 추천 프로필 연결 화면
 */
public class RecommendProfileActivity extends MandatoryPermissionActivity {
    private static String TAG = "";

    private LinearLayout connectAllLayout;

    private ListView listView;

    LinearLayout emptyLayout;

    LinearLayout networkErrorLayout;

    LinearLayout progressLayout;

    private TextView retryButton;

    ProfileListAdapter adapter;

    private CommonTopMenu topMenu;

    /**
     * Passed to ProfileListAdapter on creation; updateListState reads its size for the header
     * count and to choose between list and empty view.
     */
    ArrayList<ContactData> profileList;
    /**
     * Reused for every connect request: cleared and refilled before each ProfileConnectTask, which
     * is handed this same list.
     */
    ArrayList<ContactData> connectTargetList = new ArrayList<>();

    private LayoutInflater inflater;

    private View headerView;
    private View footerView;

    LinearLayout listTopLayout;
    TextView countText;
    private TextView connectAllText;

    ProfileLoadTask loadTask = null;

    ProfileConnectTask connectTask = null;

    /**
     * Set by markProfileConnected, or by an OK result for request 104 in onActivityResult;
     * finish() turns it into RESULT_OK.
     */
    boolean profileConnected = false;

    /**
     * 연락처들의 휴대폰 번호 목록을 만든다.
     */
    static ArrayList getMobilePhoneNumbers(ArrayList list) {
        // Each non-null contact is looked up again in ContactCache by raw contact ID. If its
        // primary number is mobile, that number is added as getPrimaryPhoneNumber(true) returns
        // it. Otherwise the phone-list entry at the index from getIndexOfMobilePhoneNumber is
        // added with dashes removed. Contacts with no mobile number add nothing, so the result can
        // be shorter than the input.
        ArrayList numbers = new ArrayList<>();
        for (ContactData contact : (ArrayList<ContactData>) list) {
            if (contact != null) {
                ContactData contactById = ContactCache.getInstance().getContactById(contact.getRawContactId());
                if (TextUtils2.isMobilePhoneNumber(contactById.getPrimaryPhoneNumber(true))) {
                    numbers.add(contactById.getPrimaryPhoneNumber(true));
                    continue;
                }
                int indexOfMobilePhoneNumber = TextUtils2.getIndexOfMobilePhoneNumber(contactById.getPhoneNumberList());
                if (indexOfMobilePhoneNumber >= 0) {
                    numbers.add(PhoneNumberHelper.getNormalNumberWithoutDash((String) contactById.getPhoneNumberList()
                            .get(indexOfMobilePhoneNumber)));
                }
            }
        }
        return new ArrayList<>(numbers);
    }

    /**
     * 대표 번호가 휴대폰 번호가 아닌 연락처는 휴대폰 번호를 대표 번호로 지정한다.
     */
    static void setMobileNumberAsPrimary(ArrayList list) {
        // Only contacts with profile ID 0 whose primary number exists and is not mobile are
        // changed.
        long myProfileId = AccountPreferences.getInstance().getMyProfileId();
        for (ContactData contact : (ArrayList<ContactData>) list) {
            if (contact.getProfileId() != myProfileId && contact.getProfileId() == 0L
                    && contact.getPrimaryPhoneNumber(true) != null
                    && !TextUtils2.isMobilePhoneNumber(contact.getPrimaryPhoneNumber(true))) {
                // The index found in the contact's phone list is reused on the detail's phone data
                // list, so this relies on both lists sharing the same order.
                int indexOfMobilePhoneNumber = TextUtils2.getIndexOfMobilePhoneNumber(contact.getPhoneNumberList());
                if (indexOfMobilePhoneNumber >= 0) {
                    try {
                        ContactDetailModel contactDetail = AccountContactStore.getContactDetail(contact.getRawContactId());
                        if (contactDetail != null) {
                            PhoneData phoneData = (PhoneData) contactDetail.getPhoneDataList()
                                    .get(indexOfMobilePhoneNumber);
                            // The mobile row gets primary flag 1 and edit type 2, and the whole
                            // detail is written back through ContactCache.modifyContact.
                            phoneData.setIsPrimary(1);
                            phoneData.setEditType(2);
                            ContactCache.getInstance().modifyContact(contactDetail);
                        }
                    } catch (Exception e) {}
                }
            }
        }
    }

    static void showProgress(RecommendProfileActivity activity) {
        // Hides the empty and error panels so only the spinner shows in the footer; the header is
        // left as it is.
        activity.emptyLayout.setVisibility(View.GONE);
        activity.networkErrorLayout.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    static void hideProgress(RecommendProfileActivity activity) {
        activity.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Always returns null. Clearing the guard lets loadProfiles start a new task.
     */
    static ProfileLoadTask clearLoadTask(RecommendProfileActivity activity) {
        activity.loadTask = null;
        return null;
    }

    static void updateListState(RecommendProfileActivity activity) {
        // A non-empty list shows the header with the plural count string; for 3 items the
        // quantity-3 form is used with 3 inserted. A null or empty list shows the empty panel and
        // hides the header. Both paths hide the error and progress panels and refresh the adapter.
        if (activity.profileList != null && activity.profileList.size() != 0) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.networkErrorLayout.setVisibility(View.GONE);
            activity.progressLayout.setVisibility(View.GONE);
            activity.listTopLayout.setVisibility(View.VISIBLE);
            activity.countText.setText(activity.getResources()
                    .getQuantityString(R.plurals.setting_recommend_profile_list_count_title, activity.profileList.size(),
                    Integer.valueOf(activity.profileList.size())));
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.networkErrorLayout.setVisibility(View.GONE);
            activity.listTopLayout.setVisibility(View.GONE);
            activity.progressLayout.setVisibility(View.GONE);
        }
        activity.adapter.notifyDataSetChanged();
    }

    static ProfileConnectTask clearConnectTask(RecommendProfileActivity activity) {
        activity.connectTask = null;
        return null;
    }

    /**
     * Always returns true.
     */
    static boolean markProfileConnected(RecommendProfileActivity activity) {
        activity.profileConnected = true;
        return true;
    }

    public static void invokeActivity(Activity activity) {
        // When showDialogIfAnySyncIsDoing returns true, the screen is not opened.
        if (!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)) {
            Intent intent = new Intent(activity, RecommendProfileActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void invokeActivityForResult(Activity activity, int requestCode) {
        if (!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)) {

            Intent intent = new Intent(activity, RecommendProfileActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);

        // Needed before setContentView here because the header and footer are inflated from it
        // below.
        inflater = getLayoutInflater();

        setContentView(R.layout.activity_recommend_profile_layout);

        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);

        topMenu.setLeftButtonListener(new FinishClickListener(this));
        topMenu.setRightButtonVisible(View.INVISIBLE);
        topMenu.setTitle(R.string.do_connect);

        // listview header, footer 마크업 인플레이트
        headerView = inflater.inflate(R.layout.recommend_profile_list_header, null);
        footerView = inflater.inflate(R.layout.recommend_profile_list_footer, null);

        ((TextView) headerView.findViewById(R.id.tv_recommend_desc))
                .setText(Html.fromHtml(getString(R.string.setting_recommend_profile_header_desc)));

        listTopLayout = (LinearLayout) headerView.findViewById(R.id.ll_list_top);
        connectAllText = (TextView) headerView.findViewById(R.id.tv_recommend_connect_all);
        connectAllText.setOnClickListener(new RecommendActionClickListener(this));
        countText = (TextView) headerView.findViewById(R.id.tv_recommend_profile_count);
        connectAllLayout = (LinearLayout) headerView.findViewById(R.id.ll_connect_profile_all);
        connectAllLayout.setOnClickListener(new MultiCheckLaunchClickListener(this));

        listView = (ListView) findViewById(R.id.recommend_listview);
        emptyLayout = (LinearLayout) footerView.findViewById(R.id.ll_empty_list);
        networkErrorLayout = (LinearLayout) footerView.findViewById(R.id.ll_network_error);
        progressLayout = (LinearLayout) footerView.findViewById(R.id.ll_progress);
        retryButton = (TextView) footerView.findViewById(R.id.tv_retry_button);
        retryButton.setOnClickListener(new RefreshClickListener(this));
        // Header and footer are added before setAdapter, which older platform versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // Starts empty; loadProfiles fills it asynchronously.
        profileList = new ArrayList<>();
        adapter = new ProfileListAdapter(this, this, R.layout.recommend_profile_list_item, profileList);
        listView.setAdapter(adapter);

        loadProfiles();
    }

    @Override
    public void finish() {
        // Without a connection, the result is left as whatever was set before, so no RESULT_OK is
        // reported.
        if (profileConnected) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();

        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 프로파일 연동이 되었다면 다시 갱신.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            loadProfiles();
            profileConnected = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    final void loadProfiles() {
        // Ignored while a load task is running; clearLoadTask re-opens the guard.
        if (loadTask == null) {
            loadTask = new ProfileLoadTask(this);
            loadTask.execute();
        }
    }

    final void connectProfiles() {
        // Ignored while a connect task is running; clearConnectTask re-opens the guard.
        if (connectTask == null) {
            connectTask = new ProfileConnectTask(this, connectTargetList);
            connectTask.execute();
        }
    }

    static void connectAllProfiles(RecommendProfileActivity activity) {
        // Both connect paths first require the user's own profile name. If it is not filled, a
        // prompt is shown and nothing is connected.
        if (!ProfileDao.isMyProfileNameFilled()) {
            ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
        } else {
            // Copies the whole current list as targets.
            activity.connectTargetList.clear();
            activity.connectTargetList.addAll(activity.profileList);
            activity.connectProfiles();
        }
    }

    static void connectProfile(RecommendProfileActivity activity, ContactData contact) {
        if (!ProfileDao.isMyProfileNameFilled()) {
            ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
        } else {
            // Targets only the one contact that was tapped.
            activity.connectTargetList.clear();
            activity.connectTargetList.add(contact);
            activity.connectProfiles();
        }
    }
}
