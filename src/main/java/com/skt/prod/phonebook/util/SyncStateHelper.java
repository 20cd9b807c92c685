/*
 * Reports whether contact synchronisation is running by polling the server, OEM and contact sync
 * managers and the OEM-sync-completed preference. When a sync is running it shows a message dialog
 * and returns true, so callers can cancel their action. Separately, notifySyncState keeps a count
 * of active syncs from integer state codes and shows or clears notification 3 as that count
 * changes. notifySyncState is synchronized so that concurrent reports update the count and the
 * flag together.
 */
package com.skt.prod.phonebook.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSync;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

public final class SyncStateHelper {

    private static String TAG = "";
    /**
     * Both fields are volatile and are written only inside the synchronized notifySyncState.
     */
    private static volatile boolean notificationShown = false;
    private static volatile int activeSyncCount = 0;

    /**
     * This check is narrower than isAnySyncIsDoing: it uses ServerSync's full-sync and sync flags
     * plus the OEM-completion preference, but not ContactSyncManager or the running OEM sync.
     */
    public static boolean isFullSyncIsDoing() {
        return ServerSync.isFullSync() || ServerSync.isSync()
                || !AccountPreferences.getInstance().isOemSyncCompleted();
    }

    /**
     * An OEM sync that has never completed counts as ongoing here even when no sync manager
     * reports activity.
     */
    public static boolean isAnySyncIsDoing() {
        return ServerSyncManager2.getInstance().isDoingServerSync()
                || OemSyncManager.getInstance().isRunningSync()
                || !AccountPreferences.getInstance().isOemSyncCompleted()
                || ContactSyncManager.getInstance().isDoingSync();
    }

    public static boolean showDialogIfFullSyncIsDoing(Activity activity) {
        return showDialogIfFullSyncIsDoing(activity, null);
    }

    /**
     * Returns true when the dialog was shown, so the caller can abort its action;
     * onDismissListener may be null.
     */
    public static boolean showDialogIfFullSyncIsDoing(Activity activity,
            DialogInterface.OnDismissListener onDismissListener) {
        if (SyncStateHelper.isFullSyncIsDoing()) {
            showWaitUntilSyncDoneDialog(activity, onDismissListener);
            return true;
        } else {
            return false;
        }
    }

    public static boolean showDialogIfAnySyncIsDoing(Activity activity) {
        return showDialogIfAnySyncIsDoing(activity, null);
    }

    public static boolean showDialogIfAnySyncIsDoing(Activity activity,
            DialogInterface.OnDismissListener onDismissListener) {
        if (SyncStateHelper.isAnySyncIsDoing()) {
            showWaitUntilSyncDoneDialog(activity, onDismissListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog is shown right away on the given activity and returned so that the caller can
     * dismiss or adjust it.
     */
    public static MessageDialog showWaitUntilSyncDoneDialog(Activity activity,
            DialogInterface.OnDismissListener onDismissListener) {
        MessageDialog dialog = MessageDialog.getNewMessageDialog(activity,
                R.string.dialog_title_default, R.string.setting_sync_contact_not_completed_sync);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();

        return dialog;
    }

    public static synchronized void notifySyncState(int syncState) {
        notifySyncState(syncState, null);
    }

    /**
     * Start codes raise activeSyncCount. End codes lower it and then fall into the default branch,
     * which clamps the count at zero and clears notification 3 when no sync remains. Code 30 posts
     * that notification once, until a clear resets notificationShown. Example: the sequence 1, 30,
     * 20, 3 gives counts 1, 1, 2, 1, so the notification stays; a following 21 brings the count to
     * 0 and clears it. An unlisted code changes nothing, but it still clears the notification if
     * the count is already zero.
     */
    public static synchronized void notifySyncState(int syncState, Exception exception) {
        switch (syncState) {
        // a sync started
        case 1:
        case 20:
        case 40:
        case 50:
        case 90001:
            ++activeSyncCount;
            break;
        // a sync ended; falls through to clear the notification once none is running
        case 3:
        case 4:
        case 5:
        case 21:
        case 23:
        case 41:
        case 51:
            --activeSyncCount;
        default:
            // Clamping means a start after an unmatched end still counts as one running sync
            // rather than bringing the count back to zero.
            if (activeSyncCount <= 0) {
                activeSyncCount = 0;

                notificationShown = false;
                NotificationHelper.getInstance().clearNotification(3);
            }
            break;
        // 22 raises the count the same way the start group does.
        case 22:
            ++activeSyncCount;
            break;
        case 30:
            // The flag keeps repeated 30 reports from posting the notification again; it resets
            // only when the default branch finds the count at zero.
            if (!notificationShown) {
                notificationShown = true;
                NotificationHelper.getInstance().notifyNotification(3,
                        null, 1);
            }
            break;
        // 90002 has its own case, so it skips the default branch and never clears the
        // notification.
        case 90002:
            break;
        }
    }
}
