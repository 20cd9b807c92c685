/*
 * Starts the new-user-with-terms login path on the tutorial activity when any button of its dialog
 * is clicked; the button index is ignored.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class NewUserTermsDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final TutorialActivity activity;

    NewUserTermsDialogListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.startLogin(LoginStartType.BEGIN_AS_NEW_USER_AND_TERMS);
    }
}
