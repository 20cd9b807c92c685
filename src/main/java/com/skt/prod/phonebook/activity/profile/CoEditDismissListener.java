/*
 * Closes ProfileCoEditActivity whenever the dialog it is attached to is dismissed, whatever caused
 * the dismissal.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class CoEditDismissListener implements DialogInterface.OnDismissListener
{
    final ProfileCoEditActivity activity;
    
    
    
    CoEditDismissListener(ProfileCoEditActivity activity)
    {
        this.activity = activity;
    }
    
    
    
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        this.activity.finish();
    }
}
