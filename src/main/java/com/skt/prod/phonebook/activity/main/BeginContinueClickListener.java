/*
 * Handles taps on the begin screen by view id: the start-new label opens the new-user screen for a
 * result, the continue button runs the continue flow, and any other id does nothing.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class BeginContinueClickListener extends SingleClickListener
{
    final BeginAsContinueSktUserActivity activity;

    BeginContinueClickListener(BeginAsContinueSktUserActivity beginascontinuesktuseractivity)
    {
        super();
        
        activity = beginascontinuesktuseractivity;
    }

    public final void onSingleClick(View view)
    {
        switch(view.getId())
        {
        case R.id.beginStartNewLabel: 
            // Opened for a result with request code 413, so the result comes back to this
            // activity.
            BeginAsNewUserActivity.invokeActivityForResult(activity, 413);
            break;

        case R.id.beginContinueBtn: 
            BeginAsContinueSktUserActivity.startContinue(activity);
            break;
        }
    }

}
