/*
 * Asks the tutorial activity for its mandatory permissions as soon as the dialog it is set on is
 * dismissed, by any means.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class RequestPermissionsDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final TutorialActivity activity;

    RequestPermissionsDismissListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.requestMandatoryPermissions();
    }
}
