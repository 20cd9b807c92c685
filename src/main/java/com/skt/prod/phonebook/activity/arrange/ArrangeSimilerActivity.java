/*
 * Screen listing contact groups that CleanContactsManager returns for key 1. It drops empty
 * groups, shows the rest in an always-expanded list with a select-all header, and listens for the
 * clean-data update broadcast while it exists. Listeners, the adapter and the receiver are
 * separate classes that reach back through this activity's package-visible fields.
 * getSelectedMergeList turns each group with a chosen representative into a merge model.
 * onCreateAfterPermission must call loadSimilarGroups, then initViews, then the icon load, in that
 * order.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ArrangeSimilerActivity extends ArrangeBaseActivity {

    private static String emptyText = "";

    /**
     * These fields are package-visible so that the separate listener, adapter and receiver classes
     * can read and update them.
     */
    CheckBox headerCheckBox;
    SimilarListAdapter adapter;
    /**
     * Created empty at creation time and filled in the background, so rows can be drawn before
     * their icon is present.
     */
    HashMap<Account, Drawable> accountIcons = null;
    ArrayList<CleanContactGroup> similarGroups;
    ExpandableListView listView;
    private BroadcastReceiver updateReceiver = null;
    SafeAsyncTask<Void, Integer, Boolean> loadTask = null;

    /**
     * 대표 연락처가 선택된 그룹만 병합 데이터로 만든다
     */
    static ArrayList<CleanContactsModel> getSelectedMergeList(ArrangeSimilerActivity activity) {
        // Builds one model per group that has a selected contact. The first selected contact found
        // becomes the representative, and the whole group, including that contact, is attached as
        // the contacts to merge. For three groups where only the second has a selection, the
        // result has one entry.
        ArrayList<CleanContactsModel> mergeList = new ArrayList<>();
        int groupCount = activity.similarGroups.size();
        for (int i = 0; i < groupCount; i++) {
            CleanContactGroup group = activity.similarGroups.get(i);
            CleanContactsModel mergeData = new CleanContactsModel();
            int contactCount = group.size();
            boolean hasRepresent = false;
            for (int j = 0; j < contactCount; j++) {
                CleanContact contact = group.getCleanContactData(j);
                if (contact.isSimilarSelected()) {
                    mergeData.setRepresentContactData(contact);
                    hasRepresent = true;
                    // The break keeps the earliest selected contact when more than one is marked.
                    break;
                }
            }
            if (hasRepresent) {
                mergeData.setCleanDuplicateContacts(group);
                mergeList.add(mergeData);
            }
        }
        return mergeList;
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.arrange_similer);
        // This must run before initViews(), because the adapter built there reads
        // similarGroups.
        loadSimilarGroups();
        // The map must exist before loadAccountIconsAsync receives it below.
        accountIcons = new HashMap<Account, Drawable>();
        initViews();
        // adapter is assigned inside initViews(), so this call has to come after it
        // to receive a non-null adapter.
        loadAccountIconsAsync(accountIcons, adapter);
        // Paired with the unregister call in onDestroyAfterPermission.
        setUpdateReceiverEnabled(true);
    }

    /**
     * 유사 연락처 그룹 데이터 로드 (없으면 화면 종료)
     */
    final void loadSimilarGroups(){
        // Clears and drops any earlier list before asking the manager again, so repeated calls
        // replace the data rather than add to it.
        if (similarGroups != null) {
            similarGroups.clear();
            similarGroups = null;
        }

        similarGroups = CleanContactsManager.getInstance()
                .getGroupCloneData(1);

        // The stored count is the manager's group count for key 1, read before empty groups are
        // removed below.
        AccountPreferences.getInstance().setCleanContactSimilarListCount(CleanContactsManager.getInstance()
                .getGroupCount(1));

        // A null or empty result ends the screen.
        if (similarGroups == null || similarGroups.size() <= 0) {
            finish();
        } else {
            // Iterates over a shallow clone so that removing from similarGroups does not raise a
            // ConcurrentModificationException.
            for (CleanContactGroup cgd : (ArrayList<CleanContactGroup>) similarGroups.clone()) {
                if (cgd.size() <= 0) {
                    similarGroups.remove(cgd);
                }
            }
        }

    }



    @Override
    protected void onDestroyAfterPermission() {
        super.onDestroyAfterPermission();
        // Clears the adapter's data, then removes the update receiver registered at creation.
        adapter.clear();
        setUpdateReceiverEnabled(false);
    }

    /****************************************************************************************************
     * METHODS
     ****************************************************************************************************/

    private void initViews() {
        // 상단 좌측 닫기 버튼
        CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        if (topMenu != null) {
            topMenu.setLeftButtonListener(new SimilarCloseListener(this));
        }

        findViewById(R.id.btnSave).setOnClickListener(new SimilarMergeListener(this));

        listView = (ExpandableListView) findViewById(R.id.listMain);

        // The header reuses the needless-screen header layout with the similar-check text. Taps on
        // its whole container, not only on the checkbox, go to SimilarSelectAllListener.
        View headerView = LayoutInflater.from(this).inflate(R.layout.arrange_needless_header_item,
                null);
        TextView text = (TextView) headerView.findViewById(R.id.header_item_text);
        text.setText(R.string.similar_check_auto);
        headerCheckBox = (CheckBox) headerView.findViewById(R.id.header_item_checkbox);
        headerView.findViewById(R.id.header_item_container).setOnClickListener(
                new SimilarSelectAllListener(this));

        // The header is added before setAdapter, which older platform versions require for list
        // headers.
        listView.addHeaderView(headerView);
        PhoneBookUtils.setOverscrollForMotorolaListView(listView);
        adapter = new SimilarListAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Every group is expanded up front. Group-header clicks are then routed to
        // SimilarGroupClickBlocker.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new SimilarGroupClickBlocker(this));
    }

    /**
     * 이벤트를 수신하기 위한 리시버 등록/해제
     */
    private void setUpdateReceiverEnabled(boolean enable) {
        // Each enable call creates and registers a new receiver. A disable call does nothing when
        // no receiver is held, and nulls the field so that a second disable is harmless.
        if (enable) {
            // Listens through BroadcastManager for the same action that UpdateReceiver handles on
            // the needless screen.
            IntentFilter updateIntentFilter = new IntentFilter("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA");
            updateReceiver = new SimilarUpdateReceiver(this);
            BroadcastManager.getInstance(this).registerReceiver(updateReceiver, updateIntentFilter);
        } else if (updateReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

}
