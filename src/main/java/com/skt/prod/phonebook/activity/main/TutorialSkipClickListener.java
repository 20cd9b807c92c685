package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class TutorialSkipClickListener extends SingleClickListener
{
    final TutorialActivity activity;

    TutorialSkipClickListener(TutorialActivity tutorialactivity)
    {
        super();
        
        activity = tutorialactivity;
    }

    /**
     * Skip ignores the clicked view and calls access$3800.
     */
    public final void onSingleClick(View view)
    {
        TutorialActivity.access$3800(activity);
    }
}
