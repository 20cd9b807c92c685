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
     * Skip ignores the clicked view and jumps to the last intro page.
     */
    public final void onSingleClick(View view)
    {
        activity.skipIntro();
    }
}
