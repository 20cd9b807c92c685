/*
 * Cancel callback for ProfileConnectTask's progress dialog: cancelling the dialog finishes the
 * task's activity instead of leaving it waiting for the checks.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectTask

final class ProfileConnectCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    ProfileConnectCancelListener(ProfileConnectTask task)
    {
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog)
    {
        task.activity.finish();
    }

    final ProfileConnectTask task;
}
