/*
 * On each click of the dialog it is set on, starts a new ProfileConnectRequestTask with the stored
 * name and number. The button index is ignored, so every click launches another task.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ConnectDialogClickListener implements DialogInterface.OnClickListener
{
    final ProfileConnectActivity activity;
    
    final String name;
    final String number;
    
    
    
    ConnectDialogClickListener(ProfileConnectActivity activity, String name, String number)
    {
        this.activity = activity;
        this.name = name;
        this.number = number;
    }
    
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        new ProfileConnectRequestTask(this.activity, this.name, this.number).execute();
    }
}
