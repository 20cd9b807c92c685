/*
 * Bridges the open-level dialog to the state change activity: confirming a level starts the
 * open-level change task for the activity's profileId, and choosing disconnect shows the
 * disconnect confirmation.
 */
package com.skt.prod.phonebook.activity.profile;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileConnectStateChangeActivity

final class StateChangeCallback
    implements OpenLevelListener
{

    StateChangeCallback(ProfileConnectStateChangeActivity activity)
    {
        this.activity = activity;
    }

    public final void onOK(int i)
    {
        // The level i chosen in the dialog is passed through unchanged.
        activity.startOpenLevelChangeTask(activity.profileId, i);
    }

    public final void onDisconnect()
    {
        activity.showDisconnectConfirmDialog();
    }

    final ProfileConnectStateChangeActivity activity;
}
