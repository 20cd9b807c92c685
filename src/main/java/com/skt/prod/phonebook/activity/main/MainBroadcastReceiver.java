/*
 * Receives the app's internal broadcasts for the main screen and maps each action string to one
 * step on MainActivity: list and profile refreshes, scroll and search-bar resets, OEM sync starts,
 * full-sync dialogs and tasks, and dialog dismissal. Null intents and null actions are dropped,
 * and an action that matches none of the strings does nothing. The contacts-refresh action reads a
 * type extra that decides three things: whether the list is refreshed, whether a group-list update
 * broadcast is sent, and whether the notification count is refreshed.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class MainBroadcastReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if(intent == null)
            return;
        String action = intent.getAction();
        if(action == null)
            return;
        // Uses the static MainActivity.activity rather than the instance field, as the other OEM
        // sync starts below do.
        if("com.skt.prod.phonebook.INVALID_SYNC_TARGET_ACCOUNT".equals(action))
            OemSyncManager.getInstance().startOemSync(MainActivity.activity);
        
        else if("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB".equals(action))
        {
            try
            {
                // The call log list is refreshed only when the selected group id is -500; any
                // exception from the check or the refresh is swallowed.
                if(AccountPreferences.getInstance().getSelectedGroupId() == -500L)
                    activity.mainView.refreshList();
            }
            catch(Exception exception) { }
        } else
        
        if("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(action))
        {
            boolean n1 = false;
            boolean n2 = false;
            // A missing extra counts as type 1, which does the most work.
            int type = intent.getIntExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 1);
            // Example: type 1 sets both flags, 4 only sends the group update, 2 and 10 only
            // refresh the list, and 11 or any other value sets neither.
            switch(type)
            {
            default:
                break;

            // type 1 falls through: refresh the list and update the group list
            case 1:
            	n1 = true;

            case 4:
            	n2 = true;
            	break;

            case 10:
            case 2:
            	n1 = true;
            	break;
            }

            if(n2)
            {
                Intent intent2 = new Intent("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
                // Sent through the shared BroadcastManager with the application context rather
                // than the activity.
                BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent2);
            }
            if(n1)
                try
                {
                    // Both refreshes share one try, so if refreshList throws, the profile
                    // new-state refresh is skipped.
                    activity.mainView.refreshList();
                    activity.mainGroupView.refreshProfileNewState();
                }
                catch(Exception exception1) { }
            // Checked on the raw type, apart from the flags: 1, 2 and 11 refresh the notification
            // count, so type 11 does only this, and 4 and 10 do not do it.
            if(type == 2 || type == 1 || type == 11)
                activity.dashboardListView.refreshNotificationCount();
        } else if("com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE".equals(action))
            activity.mainView.refreshMyProfileImage();
        else if("com.skt.prod.phonebook.RESET_FLYINGBAR".equals(action))
            activity.mainView.hideFlyingSearchBarByScroll();
        else if("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL".equals(action))
            activity.mainView.initScrollPosition();
        else if("com.skt.prod.phonebook.NEED_TO_CHECK_OEM_DEL_COUNT".equals(action))
        	activity.restoreOemContactsIfNeeded();
        else
        {
            if("com.skt.prod.phonebook.CONNECTIVITY_CHANGE_INTERNAL".equals(action))
            {
                // The launch resume task runs only while the main screen is in the foreground, a
                // contacts restore is still needed and some network is available.
                if(MainActivity.mIsForeground && AccountPreferences.getInstance().isRestoreContactsNecessary() && TelephonyUtils.isAnyNetworkAvailable())
                {
                	AppLaunchStateManager.getInstance().executeLaunchResumeAsyncTask();
                }
            }
            else if("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA".equals(action))
                activity.showFullSyncDialog();
            else if("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA_BY_USER".equals(action))
            {
                // The drawer starts closing before the full sync task starts.
                activity.gnbDrawer.animateClose();
                activity.startFullSyncTask();
            }
            else if("com.skt.prod.phonebook.RUN_OEM_SERVER_FULL_SYNC".equals(action))
            {
                OemSyncManager.getInstance().startOemSync(MainActivity.activity);
                // The start may not leave a sync running; only a running sync gets MainActivity as
                // its listener and shows the sliding sync layout.
                if(OemSyncManager.getInstance().isRunningSync())
                {
                    OemSyncManager.getInstance().setListener(MainActivity.activity);
                    activity.oemSyncLayout.setVisibility(View.VISIBLE);
                    activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
                }
            } else
            if("com.skt.prod.phonebook.NEED_TO_DISMISS_MAIN_ACTIVITY_DIALOG".equals(action))
            {
                // Each dialog is dismissed first, then its field is cleared.
                PhoneBookUtils.dismissDialog(activity.oemRestoreDialog);
                activity.oemRestoreDialog = null;
                PhoneBookUtils.dismissDialog(activity.fullSyncDialog);
                activity.fullSyncDialog = null;
            } else
            if("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST".equals(action))
                activity.dashboardListView.refreshNotificationCount();
            else
            if("com.skt.prod.phonebook.RUN_OEM_SYNC".equals(action))
                OemSyncManager.getInstance().startOemSync(MainActivity.activity);
            else
            if("com.skt.prod.phonebook.REPOSITORY_CHANGED".equals(action))
                activity.dashboardListView.refreshCalendarSettingItem();
        }
    }

}
