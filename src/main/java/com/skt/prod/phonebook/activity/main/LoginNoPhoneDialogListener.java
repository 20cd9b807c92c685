/*
 * Starts the no-phone login path on the tutorial activity when any button of its dialog is
 * clicked; the button index is not checked.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class LoginNoPhoneDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final TutorialActivity activity;

    LoginNoPhoneDialogListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.startLogin(LoginStartType.LOGIN_NO_PHONE);
    }
}
