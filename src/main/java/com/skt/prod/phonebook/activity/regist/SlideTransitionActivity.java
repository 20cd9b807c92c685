/*
 * Base activity that slides screens leftward when it opens after permissions are granted, and
 * rightward when it finishes.
 */
package com.skt.prod.phonebook.activity.regist;

import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;

public class SlideTransitionActivity extends MandatoryPermissionActivity {

    protected void onCreateAfterPermission (Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.end_exit_to_left);
    }

    public void finish() {
        super.finish();
        // Called after super.finish() so this animation applies to the transition the finish
        // starts.
        overridePendingTransition(R.anim.start_enter_to_right, R.anim.end_exit_to_right);
    }

}
