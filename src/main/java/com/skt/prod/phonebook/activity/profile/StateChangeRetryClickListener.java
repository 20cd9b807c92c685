package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectStateChangeActivity

final class StateChangeRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    StateChangeRetryClickListener(ProfileConnectStateChangeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Starts the disconnect for the activity's current profileId; the button index i is
     * ignored.
     */
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.startDisconnectTask(activity.profileId);
    }

    final ProfileConnectStateChangeActivity activity;
}
