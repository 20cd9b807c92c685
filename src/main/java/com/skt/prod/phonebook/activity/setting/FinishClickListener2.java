/*
 * Closes SettingsMainscreenActivity on any click, using the activity passed to its constructor.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

/** 클릭하면 액티비티를 종료한다. */
final class FinishClickListener2 implements View.OnClickListener
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

    /** 액티비티 객체*/
    final SettingsMainscreenActivity activity;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 생성자
     * @param activity 액티비티 객체 */
    FinishClickListener2(SettingsMainscreenActivity activity)
    {
        this.activity = activity;
    }

    //*************************************************************************************************
    // View.OnClickListener
    //*************************************************************************************************

    @Override
    public void onClick(View v)
    {
        // Nothing needs saving before finishing, because MainscreenItemClickListener writes the
        // chosen main screen type to AccountPreferences on every item tap.
        this.activity.finish();
    }
}
