/*
 * Lists call log entries, either for a set of phone numbers or for one group call, and lets the
 * user check entries and delete them. Each invokeActivityForResult overload passes the call log
 * type plus one of the two sources, so in onCreateAfterPermission the other source is read as
 * null. onCreateAfterPermission puts the adapter in delete mode, starts CallLogLoadTask, and
 * registers a refresh broadcast receiver, which onDestroyAfterPermission unregisters.
 * toggleAllSelection and updateSelectionState keep the delete button, the count badge and the
 * all-select label in line with the adapter's checked items. Deletion passes the chosen entries to
 * DeleteDialogs together with a CallLogDeleteTask built from the same list.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.DeleteDialogs;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로필상세 > 통화기록 > 편집 > 삭제 Activity
 * 프로필상세 > 그룹통화 > 편집 > 삭제 Activity
 */
public class ProfileCallLogDeleteActivity extends MandatoryPermissionActivity {
    CallLogType callInfo;
    /**
     * Set only when launched through the phone-number overload; otherwise null.
     */
    ArrayList<String> phoneNumbers;
    /**
     * Set only when launched through the group-call overload; otherwise null.
     */
    String groupCallInfo;

    /**
     * startLoadTask treats a non-null value as an existing load and asks it to relaunch instead of
     * starting a second task.
     */
    CallLogLoadTask loadTask;
    CallLogAdapter callLogAdapter;
    boolean initialLoad = true;

    TextView allSelectButton;
    View deleteButton;
    private TextView deleteCountView;

    /**
     * These listeners are built when the activity is constructed, and each holds a reference to
     * this activity so it can call back into it.
     */
    private BroadcastReceiver refreshReceiver = new CallLogRefreshReceiver(this);

    private View.OnClickListener allSelectClickListener = new CallLogDeleteButtonListener(this);

    private SingleClickListener deleteClickListener = new CallLogDeleteSingleClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new CallLogItemClickListener(this);

    public static void invokeActivityForResult(Activity activity, CallLogType callLogType, ArrayList<String> phoneNumList, int requestCode) {
        Intent intent = new Intent(activity, ProfileCallLogDeleteActivity.class);
        // The key is the simple class name of CallLogType, which onCreateAfterPermission uses to
        // read the value back.
        intent.putExtra(CallLogType.class.getSimpleName(), callLogType);
        intent.putExtra("PHONE_NUMBER_LIST", phoneNumList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void invokeActivityForResult(Activity activity, CallLogType callLogType, String groupCallInfo, int requestCode) {
        Intent intent = new Intent(activity, ProfileCallLogDeleteActivity.class);
        intent.putExtra(CallLogType.class.getSimpleName(), callLogType);
        intent.putExtra("GROUP_CALL_INFO", groupCallInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.activity_profile_call_log_delete);

        Intent intent = getIntent();
        // The result is null if the launching intent did not carry this extra.
        callInfo = (CallLogType) intent.getSerializableExtra(CallLogType.class.getSimpleName());
        phoneNumbers = intent.getStringArrayListExtra("PHONE_NUMBER_LIST");
        groupCallInfo = intent.getStringExtra("GROUP_CALL_INFO");

        CommonTopMenu topMenu = findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new CallLogDeleteCancelListener(this));
        ListView listView = findViewById(R.id.call_log_list);
        listView.setOnItemClickListener(itemClickListener);

        callLogAdapter = new CallLogAdapter(this, null);
        listView.setAdapter(callLogAdapter);
        // The adapter is switched to delete mode before any data is loaded.
        callLogAdapter.setDeleteMode(true);

        allSelectButton = findViewById(R.id.allSelectButton);
        allSelectButton.setOnClickListener(allSelectClickListener);
        deleteButton = findViewById(R.id.delButton);
        deleteButton.setOnClickListener(deleteClickListener);
        // The button stays disabled until updateSelectionState sees at least one checked item.
        deleteButton.setEnabled(false);
        deleteCountView = findViewById(R.id.delButtonCount);

        startLoadTask();

        // 변경분 리프레시 요청에 대한 broadcast 처리
        IntentFilter refreshReceiverFilter = new IntentFilter("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
        // The receiver is registered on the same BroadcastManager instance that
        // onDestroyAfterPermission unregisters from.
        BroadcastManager.getInstance(this).registerReceiver(refreshReceiver, refreshReceiverFilter);
    }

    @Override
    protected void onDestroyAfterPermission() {
        super.onDestroyAfterPermission();

        // Any exception from unregistering is swallowed, so the rest of the destroy path is not
        // interrupted.
        try {
            BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }

    void showToastMessage(CharSequence message) {
        MessageToast.showToastMessage(this, message, Toast.LENGTH_SHORT, true);
    }

    // 전체 선택/전체 해제 전환
    void toggleAllSelection() {
        // The label always shows the action the next tap will take: after everything is checked,
        // it reads unselect-all. notifyDataSetChanged redraws the rows, then updateSelectionState
        // refreshes the count and the delete button.
        if (callLogAdapter.isAllItemChecked()) {
            callLogAdapter.setCheckItemAll(false);
            allSelectButton.setText(R.string.tservice_reject_message_allselect);
        } else {
            callLogAdapter.setCheckItemAll(true);
            allSelectButton.setText(R.string.tservice_reject_message_allUnselect);
        }
        callLogAdapter.notifyDataSetChanged();
        updateSelectionState();
    }

    // 그룹통화기록/개인통화기록 Load
    final void startLoadTask() {
        // When a task already exists, it is asked to relaunch instead, so this method never has
        // two load tasks running at once.
        if (loadTask != null)
            loadTask.reserveRelaunch();
        else {
            loadTask = new CallLogLoadTask(this, initialLoad);
            loadTask.execute();
        }
    }

    // 그룹통화기록/개인통화기록 Delete
    public void showCallLogDeleteConfirmPopup(final List<PhonebookEntry> selectedCallLogList) {
        // The same list is shown in the dialog and given to the delete task, so the task deletes
        // exactly the entries listed.
        DeleteDialogs.show(this, selectedCallLogList, new CallLogDeleteTask(this, selectedCallLogList));
    }

    // 선택한 목록 표시
    final void updateSelectionState() {
        // Recomputes the badge, the button state and the label from the adapter's current checks.
        // It must be called after every change to the checks.
        int selectedCount = callLogAdapter.getCheckItemCount();
        if( selectedCount > 0 ) {
            // Counts of 100 or more are shown as "99+": 100 gives "99+", while 42 gives "42".
            if( selectedCount >= 100 ) {
                deleteCountView.setText("99+");
            } else {
                deleteCountView.setText(String.valueOf(selectedCount));
            }
            deleteCountView.setVisibility(View.VISIBLE);
            deleteButton.setEnabled(true);

            if (callLogAdapter.isAllItemChecked()) {
                allSelectButton.setText(R.string.tservice_reject_message_allUnselect);
            } else {
                allSelectButton.setText(R.string.tservice_reject_message_allselect);
            }
        } else {
            // With nothing checked, the badge is hidden, delete is disabled and the label goes
            // back to select-all.
            deleteCountView.setVisibility(View.GONE);
            deleteButton.setEnabled(false);
            allSelectButton.setText(R.string.tservice_reject_message_allselect);
        }
    }
}
