/*
 * Cancel callback that finishes the profile connection state change activity when the dialog it is
 * attached to is cancelled instead of confirmed.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectStateChangeActivity

final class StateChangeDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    StateChangeDialogCancelListener(ProfileConnectStateChangeActivity activity)
    {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }

    final ProfileConnectStateChangeActivity activity;
}
