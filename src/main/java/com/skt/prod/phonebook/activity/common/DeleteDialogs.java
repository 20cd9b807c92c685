/*
 * Shows a cancelable confirmation dialog for deleting call-log entries, where the positive button
 * starts the deletion through DeleteConfirmListener.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.List;

public final class DeleteDialogs {

    /**
     * Wraps a single entry in a one-element list so both overloads share one dialog path.
     */
    public static void show(Activity activity, PhonebookEntry item, TaskListener listener) {
        List<PhonebookEntry> items = new ArrayList<PhonebookEntry>();
        items.add(item);
        show(activity, items, listener);
    }

    public static void show(Activity activity, List<PhonebookEntry> items, TaskListener listener) {
        // Passing null for the cancel button means no extra code runs when it is pressed.
        new CommonDialogBuilder(activity).setDialogType(100).setTitle(R.string.delete_log_title_main).setMessage(R.string.delete_log_confirm_message_main).setCancelable(true).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.delete, new DeleteConfirmListener(items, listener)).setPositiveButtonCheckedImage(true).show();
    }

}
