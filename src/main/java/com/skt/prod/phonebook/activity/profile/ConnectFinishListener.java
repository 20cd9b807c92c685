/*
 * Finishes ProfileConnectActivity when the dialog button it is attached to is clicked; the button
 * index is not checked.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ConnectFinishListener implements DialogInterface.OnClickListener
{
    final ProfileConnectActivity activity;
    
    
    
    ConnectFinishListener(ProfileConnectActivity activity)
    {
        this.activity = activity;
    }
    
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish();
    }
}
