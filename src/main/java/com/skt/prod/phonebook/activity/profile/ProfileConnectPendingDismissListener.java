/*
 * Dismiss callback for the dialog saying a connection request is still pending; closing that
 * dialog in any way finishes the connect activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectTask

final class ProfileConnectPendingDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ProfileConnectPendingDismissListener(ProfileConnectTask task)
    {
        this.task = task;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        task.activity.finish();
    }

    final ProfileConnectTask task;
}
