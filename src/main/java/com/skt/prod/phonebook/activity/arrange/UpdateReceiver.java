/*
 * Handles the clean-contacts update broadcast for the needless screen. It reloads cleanGroups from
 * CleanContactsManager for key 2, stores the manager's group count, clears the selection,
 * refreshes the buttons, re-expands every group and shows a toast. A broadcast that arrives while
 * loadProfilesTask is running is dropped, not queued.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

/**
 * 연락처 정리 데이터 업데이트 이벤트 수신
 */
final class UpdateReceiver extends BroadcastReceiver {
    final ArrangeNeedlessActivity activity;

    UpdateReceiver(ArrangeNeedlessActivity activity) {
        this.activity = activity;
    }

    UpdateReceiver(ArrangeNeedlessActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // 정리 연락처 데이터가 갱신됨
                if ("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA".equals(action)) {
                    // The reload goes ahead only when no profile load has started or the last one
                    // is no longer running.
                    if (activity.loadProfilesTask == null
                            || activity.loadProfilesTask.getStatus() != AsyncTask.Status.RUNNING) {

                        if (activity.cleanGroups != null) {
                            activity.cleanGroups.clear();
                            activity.cleanGroups = null;
                        }

                        activity.cleanGroups = CleanContactsManager.getInstance()
                                .getGroupCloneData(2);

                        // The stored count comes from the manager for key 2, the same key as the
                        // data above.
                        AccountPreferences.getInstance().setCleanContactNeedlessListCount(CleanContactsManager.getInstance()
                                .getGroupCount(2));

                        if (activity.cleanGroups == null || activity.cleanGroups.size() <= 0) {
                            activity.finish();
                        }
                        // The selection is cleared because its keys were taken from the previous
                        // group list.
                        ArrangeNeedlessActivity.clearSelection(activity);
                        activity.refreshActionButtons();


                        //그룹 확장 표시
                        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                            activity.listView.expandGroup(i);
                        }

                        // 데이터 갱신 알림
                        MessageToast.showToastMessage(activity, R.string.arrange_updated_by_broadcast_toast, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }
}
