/*
 * Sends a click on its view to the tutorial activity's permission-request and setup step; which
 * view was clicked is not checked.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class TutorialNextClickListener extends SingleClickListener
{
    final TutorialActivity activity;

    TutorialNextClickListener(TutorialActivity tutorialactivity)
    {
        super();
        
        activity = tutorialactivity;
    }

    public final void onSingleClick(View view)
    {
        activity.requestPermissionsAndSetup();
    }
}
