package com.skt.prod.phonebook.activity.group;

import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;

/**
 * Base activity for the group screens; applies the horizontal slide transitions on open and finish.
 */
public class GroupBaseActivity extends MandatoryPermissionActivity {

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        // overridePendingTransition only applies to the activity transition just started, so it
        // comes right after creation.
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
    }

    @Override
    public void finish() {
        super.finish();
        // This call has to follow super.finish() so that it sets the closing animation.
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }
}
