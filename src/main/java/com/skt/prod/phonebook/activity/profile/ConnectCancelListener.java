/*
 * Finishes ProfileConnectActivity when the dialog it is attached to is cancelled, such as by the
 * back key.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ConnectCancelListener implements DialogInterface.OnCancelListener
{
    final ProfileConnectActivity activity;
    
    
    
    ConnectCancelListener(ProfileConnectActivity activity)
    {
        this.activity = activity;
    }
    
    
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        this.activity.finish();
    }
}
