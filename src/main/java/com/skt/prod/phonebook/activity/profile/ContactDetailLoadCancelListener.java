/*
 * Cancel callback for the progress dialog of ContactDetailLoadTask: cancelling the dialog finishes
 * the task's activity instead of leaving it waiting for the load to end.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ContactDetailLoadTask

final class ContactDetailLoadCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    ContactDetailLoadCancelListener(ContactDetailLoadTask task)
    {
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog)
    {
        task.activity.finish();
    }

    final ContactDetailLoadTask task;
}
