/*
 * Finishes the tutorial activity whenever the dialog it is set on is dismissed, whether by a
 * button, the back key or code.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class FinishOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final TutorialActivity activity;

    FinishOnDismissListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
