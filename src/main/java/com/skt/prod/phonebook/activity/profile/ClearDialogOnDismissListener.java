/*
 * Dismiss callback that drops the activity's reference to its image dialog once that dialog
 * closes, whether it was dismissed or cancelled.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

// Referenced classes of package com.skt.prod.phonebook.activity.profile:
//            ProfileDetailBaseActivity

final class ClearDialogOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ClearDialogOnDismissListener(ProfileDetailBaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        // The field stays null until the activity assigns a new dialog.
        activity.imageDialog = null;
    }

    final ProfileDetailBaseActivity activity;
}
