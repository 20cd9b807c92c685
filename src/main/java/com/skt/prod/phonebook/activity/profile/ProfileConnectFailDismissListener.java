/*
 * Dismiss callback for the error dialog shown when the primary number could not be switched;
 * closing that dialog in any way finishes the connect activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectTask

final class ProfileConnectFailDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ProfileConnectFailDismissListener(ProfileConnectTask task)
    {
        this.task = task;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        task.activity.finish();
    }

    final ProfileConnectTask task;
}
