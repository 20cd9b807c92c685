/*
 * Button click callback that finishes the profile connection state change activity, whichever
 * button index is reported.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectStateChangeActivity

final class StateChangeCloseClickListener
    implements android.content.DialogInterface.OnClickListener
{

    StateChangeCloseClickListener(ProfileConnectStateChangeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int i)
    {
        activity.finish();
    }

    final ProfileConnectStateChangeActivity activity;
}
